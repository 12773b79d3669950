/*
 * Tests whether two 2D segments with integer ends cross, using small mutable point and line
 * holders. isCross and getCrossPoint compute the same way. They take the determinant d, which is
 * zero for parallel or collinear segments, and find where the two infinite lines meet. They keep
 * that point only if it lies inside both segments' bounding boxes.
 */
package com.peltaria.galib.util;

// 기하학 처리 클래스 (2D용)

public class GAGeometry
{
	public static class GAPoint
	{
		public int x;
		public int y;
		
		public GAPoint()
		{
			this(0,0);
		}
		
		public GAPoint(int x, int y)
		{
			this.x=x;
			this.y=y;
		}
		
		public GAPoint(GAPoint pnt)
		{
			this.x=pnt.x;
			this.y=pnt.y;
		}
	}
	
	public static class GALine
	{
		public int x1;
		public int y1;
		public int x2;
		public int y2;
		
		public GALine()
		{
			this(0,0,0,0);
		}
		
		public GALine(int x1, int y1, int x2, int y2)
		{
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}
		
		public GALine(GALine line)
		{
			this.x1=line.x1;
			this.y1=line.y1;
			this.x2=line.x2;
			this.y2=line.y2;
		}
	}
	
	
	// 두 라인의 교차점 여부를 판단
	public static boolean isCross(GALine l1, GALine l2)
	{
		return isCross(l1.x1, l1.y1, l1.x2, l1.y2, l2.x1, l2.y1, l2.x2, l2.y2);
	}
	
	public static boolean isCross(int l1x1, int l1y1, int l1x2, int l1y2, int l2x1, int l2y1, int l2x2, int l2y2)
	{
		float x1 = (float) l1x1;
		float x2 = (float) l1x2;
		float x3 = (float) l2x1;
		float x4 = (float) l2x2;
		float y1 = (float) l1y1;
		float y2 = (float) l1y2;
		float y3 = (float) l2y1;
		float y4 = (float) l2y2;

		// Example: (0,0)-(2,2) against (0,2)-(2,0) gives d = (-2)(2) - (-2)(-2) = -8, pre = 0 and
		// post = -4. So x = (0 - (-2)(-4)) / -8 = 1, and y comes out as 1 in the same way, giving
		// the crossing (1,1).
		float	d = (x1 - x2) * (y3 - y4) -
		(y1 - y2) * (x3 - x4);
		
		// Collinear segments that overlap also return false here, because d is zero for them as
		// well.
		if (d == 0)	return false;   // 두 선분은 평행 또는 한 직선 안에

		float pre = (x1 * y2 - y1 * x2), post = (x3 * y4 - y3 * x4);
		float	x = (pre * (x3 - x4) - (x1 - x2) * post) / d;
		float	y = (pre * (y3 - y4) - (y1 - y2) * post) / d;

		// The bounds are inclusive, so segments that only touch at an endpoint count as crossing.
		if ((x < Math.min (x1, x2)) || (x > Math.max (x1, x2)) ||
				(x < Math.min (x3, x4)) || (x > Math.max (x3, x4)))
			return false;

		if ((y < Math.min (y1, y2)) || (y > Math.max (y1, y2)) ||
				(y < Math.min (y3, y4)) || (y > Math.max (y3, y4)))
			return false;
		
		return true;
	}
	
	public static GAPoint getCrossPoint(GALine l1, GALine l2)
	{
		return getCrossPoint(l1.x1, l1.y1, l1.x2, l1.y2, l2.x1, l2.y1, l2.x2, l2.y2);
	}
	
	// 두 라인의 교차점을 포인트로 반환
	public static GAPoint getCrossPoint(int l1x1, int l1y1, int l1x2, int l1y2, int l2x1, int l2y1, int l2x2, int l2y2)
	{
		float x1 = (float) l1x1;
		float x2 = (float) l1x2;
		float x3 = (float) l2x1;
		float x4 = (float) l2x2;
		float y1 = (float) l1y1;
		float y2 = (float) l1y2;
		float y3 = (float) l2y1;
		float y4 = (float) l2y2;
		
		float	d = (x1 - x2) * (y3 - y4) -
		(y1 - y2) * (x3 - x4);
		
		if (d == 0)	return null;   // 두 선분은 평행 또는 한 직선 안에

		float pre = (x1 * y2 - y1 * x2), post = (x3 * y4 - y3 * x4);
		float	x = (pre * (x3 - x4) - (x1 - x2) * post) / d;
		float	y = (pre * (y3 - y4) - (y1 - y2) * post) / d;

		if ((x < Math.min (x1, x2)) || (x > Math.max (x1, x2)) ||
				(x < Math.min (x3, x4)) || (x > Math.max (x3, x4)))
			return null;

		if ((y < Math.min (y1, y2)) || (y > Math.max (y1, y2)) ||
				(y < Math.min (y3, y4)) || (y > Math.max (y3, y4)))
			return null;
		
		// The int cast truncates toward zero, so a crossing at (1.5,-0.5) is returned as (1,0).
		return new GAPoint((int)x,(int)y);
	}
	
	
}
