/*
 * Holds the constants shared by the network code: the receive buffer size, the connect and receive
 * time limits in milliseconds, and groups of protocol codes nested as static classes. It has no
 * state or methods, and every value is a compile-time constant.
 */
package com.peltaria.galib.network;

/**
 * GASimpleConnection sizes its receive buffer with PACKET_MAX_SIZE, and 65536 bytes hold any
 * packet whose u16 size field is at most 65535. It casts CONNECT_LIMIT_TIME to int for
 * Socket.connect, and it checks RECEIVE_LIMIT_TIME only when a 500 ms read times out, so a silent
 * wait ends up to about half a second after 15 s.
 */
public class GANetworkDefine {
	// 패킷 최대 크기
	public static final int PACKET_MAX_SIZE = 65536;
	// 소켓 접속에 대한 제한 시간(5초)
	public static final long CONNECT_LIMIT_TIME = 5000;
	// 데이터 수신에 대한 제한 시간(15초)
	public static final long RECEIVE_LIMIT_TIME = 15000;
	/**
	 * Codes are unique only within their own group, so Type, CMD and SUB_CMD each reuse the value
	 * 1.
	 */
	public static class CommonHeader
	{    
		public static class Type
		{
			public static final int PRTC_TYPE_SYS                               					= 1;
			public static final int PRTC_TYPE_TRX                               					= 2; 
			public static final int PRTC_TYPE_PUSH                              				= 3;
			public static final int PRTC_TYPE_SVC                                 				= 4;
		}
		public static class CMD
		{
			public static final int PRTC_CMD_LOGIN                                				= 1;
			public static final int PRTC_CMD_LOGOUT                               				= 2;
			public static final int PRTC_CMD_INIT				    							= 3;
			public static final int PRTC_CMD_ALIVE                                			        = 4;
			public static final int PRTC_CMD_ERROR                                			        = 5;
			public static final int PRTC_CMD_FILE_DOWN_REQ                        			        = 6;
			public static final int PRTC_CMD_FILE_DOWN_RSP                        			        = 7;
			/**
			 * Within CMD the values jump from 7 to 20, so 8 to 19 are not assigned here.
			 */
			public static final int PRTC_CMD_REQUEST				    					        = 20;
			public static final int PRTC_CMD_RESPONSE				    							= 21;
		}
		public static class SUB_CMD
		{
			public static final int PRTC_SUB_SINGLE                               				= 1; 
			public static final int PRTC_SUB_START                                				= 2; 
			public static final int PRTC_SUB_CONTI                                				= 3; 
			public static final int PRTC_SUB_END                                  				= 4; 
		}
	};

	public static class OpCode
	{
		public static final int OPC_GAMES_RESPONSE 			= 250; //!< 게임 응답 코드
	}

	public static class MobileType
	{
		public static final int MBTY_WIN32			=	10;	/*!< Win32 Client*/
		public static final int MBTY_KTF_WIPI_C 	=	21; /*!< KTF WIPI-C Client */
		public static final int MBTY_SKT_WIPI_C 	=	20; /*!< SKT WIPI-C Client */	
		public static final int MBTY_LGT_WIPI_C		=	22;	/*!< LGT WIPI-C Client */
	}

	public static class InitSession
	{
		public static final int DUMMY_SIZE				=	120;		/*!< Dummy size */
		public static final int WATER_MARK				=	19527;		/*!< TrxServerID 워터마크  */
		public static final int MBTY_LGT_WIPI_C			= 	22;
	}
}
