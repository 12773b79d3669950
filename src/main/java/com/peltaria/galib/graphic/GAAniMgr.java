/*
 * Loads animations from little-endian raw resources into GAAniData and hands out GAAni players
 * over that data. makeAnimation reads the header, then calls makeAnimationFrame once per frame,
 * which calls makeAnimationImage once per image, all reading the same stream in order. Positions
 * are multiplied by magAniCoordinate and alpha by magAniAlpha as they are read. Loaded data is
 * cached in aniDatas by resource ID unless an uncached copy is requested, and delete clears data
 * through imgMgr and drops it from the cache.
 */
package com.peltaria.galib.graphic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.peltaria.galib.util.LittleEndianDataInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class GAAniMgr
{
    /**
     * 애니메이션용 이미지 처리 옵션 : 아무것도 적용하지 않음.
     */
    public static final int IMG_OPT_NONE = 0;
    /**
     * 애니메이션용 이미지 처리 옵션 : 미러링
     */
    public static final int IMG_OPT_MIRROR = 8;
    /**
     * 애니메이션용 이미지 처리 옵션 : 회전
     */
    public static final int IMG_OPT_ROTATE = 16;
    /**
     * 애니메이션용 이미지 처리 옵션 : 확대축소
     */
    public static final int IMG_OPT_SCALE = 32;
    /**
     * 애니메이션용 이미지 처리 옵션 : 특수효과
     */
    public static final int IMG_OPT_FX = 64;

    /**
     * 애니메이션용 이미지 처리 특수효과 옵션 : 아무효과 없음.
     */
    public static final int IMG_FX_OPT_NONE = 0;
    /**
     * 애니메이션용 이미지 처리 특수효과 옵션 : 알파
     */
    public static final int IMG_FX_OPT_ALPHA = 1;

    /**
     * These are static, so every manager shares them and each constructor call resets them. A
     * stored coordinate of 20 becomes (int)(20*1.5)=30.
     */
    private static float magAniCoordinate;
    private static float magAniAlpha;

    /**
     * Running tick total for the animation being loaded: each frame takes it as its start tick and
     * then adds its own length. Because it lives on the manager, two loads on one manager must not
     * interleave.
     */
    int currAniCurrTick;

    private Activity mainAct;

    private GAImgMgr imgMgr;

    private HashMap<Integer, GAAniData> aniDatas;

    /**
     * Scratch space for image names, holding up to 256 name bytes.
     */
    private byte[] buffFileName;

    public GAAniMgr(Activity act, GAImgMgr imgMgr)
    {
        mainAct = act;

        this.imgMgr = imgMgr;

        magAniCoordinate = 1.5f;
        magAniAlpha = 8.0f;

        aniDatas = new HashMap<Integer, GAAniData>();

        buffFileName = new byte[256];
    }

    public void delete(int aniID)
    {
        GAAniData data = aniDatas.get(aniID);
        if (data != null)
        {
            data.clear(imgMgr);
            aniDatas.remove(aniID);
        }
    }

    public void delete(GAAniData data)
    {
        // Cached data is removed through the map by its resource ID, so the cache entry goes too;
        // other data is only cleared.
        if (data.isCashed())
        {
            delete(data.getRscID());
        }
        else
        {
            data.clear(imgMgr);
        }
    }

    public GAAni makeAnimation(int aniID)
    {
        return makeAnimation(aniID, false);
    }

    public GAAni makeAnimation(int aniID, boolean withoutCash)
    {
        GAAniData data = null;

        if (!withoutCash)
        {
            // On a cache hit the resource is not read again, and the new GAAni shares that data
            // with earlier players.
            data = aniDatas.get(aniID);
        }

        if (data == null)
        {
            data = new GAAniData(aniID, withoutCash);

            Context context = mainAct.getApplicationContext();
            Resources res = context.getResources();

            InputStream is = res.openRawResource(aniID);
            LittleEndianDataInputStream dis = new LittleEndianDataInputStream(is);

            try
            {
                // The header holds width, height, centerX and centerY as 16-bit values, each
                // scaled, then a frame-count byte and one skipped byte.
                data.setWidth((int) (dis.readShort() * magAniCoordinate));
                data.setHeight((int) (dis.readShort() * magAniCoordinate));
                data.setCenterX((int) (dis.readShort() * magAniCoordinate));
                data.setCenterY((int) (dis.readShort() * magAniCoordinate));
                int frameCount = dis.readByte();
                dis.readByte();

                data.setFrameCount(frameCount);

                // This must be reset before the frame loop because frame start ticks accumulate
                // here. With frame lengths 3 and 5 the frames start at 0 and 3, and maxTick
                // becomes 8.
                currAniCurrTick = 0;
                for (int i = 0; i < frameCount; i++)
                {
                    GAAniFrame frm = makeAnimationFrame(res, data, dis, withoutCash);
                    if (frm != null)
                    {
                        data.AddFrame(frm);
                    }
                }

                data.setMaxTick(currAniCurrTick);

                // Uncached data stays out of aniDatas, so it never replaces the cached entry.
                if (!withoutCash)
                {
                    aniDatas.put(aniID, data);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // On a read error the partly built data is dropped and null is returned. It never
                // reaches the cache, because put comes after the last read.
                data = null;
            }
            finally
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (data == null)
        {
            return null;
        }
        else
        {
            return new GAAni(data);
        }
    }

    public GAAniFrame makeAnimationFrame(Resources res, GAAniData ani, LittleEndianDataInputStream dis, boolean withoutCash) throws IOException
    {
        GAAniFrame frm = new GAAniFrame();
        frm.setStartTick(currAniCurrTick);

        // A frame record is a tick-length byte, an image-count byte and one skipped byte, followed
        // by its images.
        frm.setMaxTick(dis.readByte());
        currAniCurrTick += frm.getMaxTick();
        int imgcount = dis.readByte();
        dis.readByte();

        for (int i = 0; i < imgcount; i++)
        {
            GAAniImage aniimg = makeAnimationImage(res, frm, dis, withoutCash);
            if (aniimg != null)
            {
                frm.addImage(aniimg);
            }
        }

        return frm;
    }

    public GAAniImage makeAnimationImage(Resources res, GAAniFrame frm, LittleEndianDataInputStream dis, boolean withoutCash) throws IOException
    {
        // An image record is a length byte and that many name bytes, two scaled 16-bit offsets, an
        // option count, then one option code per entry with its own payload.
        int strlen = dis.readByte();
        for (int j = 0; j < strlen; j++)
        {
            buffFileName[j] = dis.readByte();
        }
        // The last four name bytes are dropped before the name goes to imgMgr, so strlen must be
        // at least 4.
        String filename = new String(buffFileName, 0, strlen - 4);

        GAImg img = imgMgr.makeImage(res, filename);

        GAAniImage aniimg = new GAAniImage(img);
        aniimg.setOffsetX((int) (dis.readShort() * magAniCoordinate));
        aniimg.setOffsetY((int) (dis.readShort() * magAniCoordinate));

        int optionsCount = dis.readByte();
        for (int j = 0; j < optionsCount; j++)
        {
            int option = dis.readByte();
            // Only ROTATE, SCALE and FX read further bytes; every other code, including unknown
            // ones, reads nothing more.
            switch (option) {
                case IMG_OPT_NONE:
                    break;
                case IMG_OPT_MIRROR:
                    aniimg.setMirror(true);
                    break;
                case IMG_OPT_ROTATE:
                    aniimg.setDegrees(dis.readShort());
                    break;
                case IMG_OPT_SCALE:
                    aniimg.setScale(dis.readShort());
                    break;
                case IMG_OPT_FX:
                    int fxopt = dis.readByte();
                    switch (fxopt)
                    {
                        case IMG_FX_OPT_NONE:
                            break;
                        case IMG_FX_OPT_ALPHA:
                            int alphasrc = dis.readByte();
                            // 31 이상의 값은 무시
                            if (alphasrc < 31)
                            {
                                // A source alpha of 0 to 30 becomes 0 to 240; for example, 16
                                // gives 128.
                                int alpha = (int) (alphasrc * magAniAlpha);
                                aniimg.setAlpha(alpha);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        return aniimg;
    }
}
