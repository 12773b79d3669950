package com.peltaria.galib.network;

import android.os.Handler;

import com.peltaria.galib.util.GATimer;
import com.peltaria.galib.util.LittleEndianDataInputStream;
import com.peltaria.galib.util.LittleEndianOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 
 * 하나의 소켓으로 단일 명령에 대한 요청을 보낸다. <br>
 * 하나의 명령에 대해 리스트로 받을수 있는 구조.
 * 
 * */
public class GASimpleConnection implements Runnable {
	/**
	 * Describes one request: the server to connect to, the packet to send, the phone number for
	 * the session packet, and the callbacks. listener must be non-null, because run() calls onEnd
	 * without a null check.
	 */
	public static class BaseData
	{
		/** 접속할 서버 IP */
		public InetAddress ip = null;
		/** 접속할 서버 PORT */
		public int port = 0;
		/** 보낼 패킷*/
		public GASendPacketGame sendPacket = null;
		public String phoneNumber=null;
		public DoConnected listener = null;
	}

	/**
	 * makePacket must consume bytes from the stream on every call, or the parse loop in
	 * catchPacket never ends. When isRunning returns false, waiting stops after the current read.
	 * Every callback runs on the worker thread except onFail, which is posted through the Handler.
	 */
	public static interface DoConnected
	{
		public GAReceivePacketBase makePacket(LittleEndianDataInputStream input) throws IOException;
		public boolean isRunning(GAReceivePacketBase rPacket);
		public void onEnd(Queue<GAReceivePacketBase> rPackets);

		/** 통신 시 오류가 발생한경우 */
		public void onFail(int type, String msg, Object ext);
	}

	////////////// class ///////////////////////////////////
	public class TimeOverException extends Exception
	{
		private static final long serialVersionUID = -3096313919506695765L;

		public TimeOverException(String msg)
		{
			super(msg);
		}
	}
	
	////////////// field /////////////////////////////
	/** 오류 콜백을 전달할 핸들러 */
	private final Handler	handler = new Handler();

	private BaseData baseData;

	private Socket socket;
	private InputStream input;
	private OutputStream output;

	/** 소켓 접속 및 데이터 수신에 사용할 버퍼 */
	private byte[] buff = new byte[GANetworkDefine.PACKET_MAX_SIZE];
	/** Bytes of an incomplete packet kept at the start of buff until the rest arrives */
	private int keptSize;

	/** Connect 시작 타이머 */
	private long connectStartTime;
	/** Receive 시작 타이머 */
	private long receiveStartTime;
	/** 시간 체크 관련 함수를 지원하기 위한 전용 클래스*/
	private GATimer timer = new GATimer();
	/** 받은 패킷 버퍼 */
	private Queue<GAReceivePacketBase> receiveQueue = new LinkedList<GAReceivePacketBase>();

	private int failType;
	private String failMsg;
	private Object failExt;

	////////////// constructor /////////////////////////////
	public GASimpleConnection(BaseData baseData)
	{
		// The worker thread starts at once. Construct this object on a thread with a Looper,
		// because the Handler field binds to the thread that creates it.
		init(baseData);
	}

	////////////// function ///////////////////////////////////
	private void init(BaseData baseData)
	{
		this.baseData = baseData;

		//쓰레드를 시작한다.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * connect blocks until it connects or throws, at the latest after CONNECT_LIMIT_TIME. The loop
	 * therefore normally returns on its first pass.
	 */
	private void connect() throws IOException, TimeOverException
	{
		connectStartTime = timer.getCurrentTime();
		socket = new Socket();
		socket.connect(new InetSocketAddress(baseData.ip, baseData.port), (int) GANetworkDefine.CONNECT_LIMIT_TIME);
		socket.setReceiveBufferSize(8192);
		while(true)
		{
			if(null != socket && socket.isConnected())
			{
				input = socket.getInputStream();
				output = socket.getOutputStream();
				return;
			}
			else
			{
				if(timer.getCurrentTime() - connectStartTime >= GANetworkDefine.CONNECT_LIMIT_TIME)
				{
					throw new TimeOverException("GASimpleConnection.connect : connect time over !!!");
				}
			}
		}
	}

	private void initSession() throws IOException
	{
		GAInitSessionPacket packet = new GAInitSessionPacket(baseData.phoneNumber);
		sendPacket(packet);
	}

	/**
	 * Each read waits at most 500 ms; end of stream throws. receiveStartTime is never reset, so the
	 * 15 s limit counts from the start of waiting, not from the last packet.
	 */
	private void waitPacket() throws IOException, TimeOverException, InterruptedException
	{
		receiveStartTime = timer.getCurrentTime();
		socket.setSoTimeout(500);
		boolean isRunning = true;
		while(isRunning)
		{
			if(socket.isConnected())
			{
				try
				{
					int buffSize = input.read(buff, keptSize, buff.length - keptSize);
					if(buffSize <= 0)
					{
						throw new IOException("GASimpleConnection.receive : buffer error !!!");
					}
					isRunning = catchPacket(keptSize + buffSize);
				}
				catch(SocketTimeoutException e)
				{
					if(timer.getCurrentTime() - receiveStartTime >= GANetworkDefine.RECEIVE_LIMIT_TIME)
					{
						throw new TimeOverException("GASimpleConnection.receive : receive time over !!!");
					}
				}
			}
			else
			{
				throw new IOException("GASimpleConnection.receive : socket is disconnected !!!");	
			}
		}
	}

	private boolean catchPacket(int buffSize) throws IOException, TimeOverException
	{
		// Only whole packets are parsed; each starts with its u16 size, those 2 bytes included.
		int end = 0;
		int size;
		while(end + 2 <= buffSize && (size = (buff[end] & 0xff) | (buff[end + 1] & 0xff) << 8) >= 2 && end + size <= buffSize)
		{
			end += size;
		}
		ByteArrayInputStream input = new ByteArrayInputStream(buff,0,end);
		LittleEndianDataInputStream in = new LittleEndianDataInputStream(input);
		boolean isRunning = true;
		// Every whole packet is queued. Only the isRunning result of the last non-null packet
		// decides whether waiting goes on.
		while(0 < in.available())
		{
			GAReceivePacketBase rPacket = baseData.listener.makePacket(in);
			if(null != rPacket)
			{
				isRunning = baseData.listener.isRunning(rPacket);
				receiveQueue.offer(rPacket);
			}
		}
		// The bytes of an incomplete packet move to the front and wait for the next read.
		keptSize = buffSize - end;
		System.arraycopy(buff, end, buff, 0, keptSize);
		return isRunning;
	}

	/** 에러 발생 호출
	 * @param type
	 * @param msg
	 * @param ext
	 */
	private void fail(int type, String msg, Object ext)
	{
		// With no listener the error is dropped.
		if(null != baseData.listener)
		{
			// These values are kept in fields so the posted Runnable can read them later on the
			// Handler's thread.
			failType = type;
			failMsg = msg;
			failExt = ext;
			handler.post(new Runnable() {
				public void run() {
					baseData.listener.onFail(failType, failMsg, failExt);
				}
			});
		}
	}

	/** 단방향 소켓통신을 수행한다. */
	public void run()
	{
		try
		{
			// The order is fixed: connect, send the session packet, send the request, then wait
			// for replies.
			connect();

			initSession();

			sendPacket(baseData.sendPacket);

			waitPacket();

		}
		catch(Exception e)
		{
			fail(-1,e.getMessage(),null);
			e.printStackTrace();
		}
		finally
		{
			// onEnd runs on the worker thread after both success and failure, and gets whatever
			// packets arrived. It may run before the posted onFail does.
			baseData.listener.onEnd(receiveQueue);
			try 
			{
				input.close();
				output.close();
				socket.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	private void sendPacket(GASendPakcetBase packet) throws IOException
	{
		// The packet is fully serialized before anything is written. A failure in packet.out
		// therefore sends nothing.
		ByteArrayOutputStream outdata = new ByteArrayOutputStream();
		LittleEndianOutputStream out = new LittleEndianOutputStream(outdata);
		packet.out(out);
		byte[] datas = outdata.toByteArray();
		LittleEndianOutputStream socketStream = new LittleEndianOutputStream(output);
		socketStream.write(datas);
	}	
}
