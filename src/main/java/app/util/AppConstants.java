/*
 * Shared settings and enums that pair app states with fixed integer codes; a ResultCode can also
 * be looked up from its code.
 */
package app.util;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public abstract class AppConstants {

	/**
	 * Name of the properties file that TextUtils2 reads from the app's assets.
	 */
	public static String CONFIG_FILE = "params.properties";
	public static enum MessageType {
		INFORMATION(0),
		ERROR(1),
		WARNING(2),
		CONFIRMATION(3);
		private int code;
		MessageType(int c) {
			this.code = c;
		}

		private static final Map typeByCode = new HashMap();
		static {
			for (MessageType typ : EnumSet.allOf(MessageType.class))
				typeByCode.put(typ.getCode(), typ);
		}
		public int getCode() {
			return code;
		}
	}
	public static enum ResultCode{
		ERROR_SERVER(-3),
		ERROR_MSG(-1),
		ERROR_NOMSG(-2),
		ALGUNERROR(0),
		OK_MSG(1),
		OK_NOMSG(2);

		private int code;
		ResultCode(int c) {
			this.code = c;
		}
		private static final Map codeMap = new HashMap();
		static {
			for (ResultCode typ : EnumSet.allOf(ResultCode.class))
				codeMap.put(typ.getCode(), typ);
		}
		/**
		 * Maps an integer back to its constant through codeMap, e.g. -3 gives ERROR_SERVER, while
		 * a code with no constant, such as 5, gives null.
		 */
		public static ResultCode fromCode(int code) {
			return (ResultCode) codeMap.get(code);
		}
		public int getCode() {
			return code;
		}
	}
	public static enum ActivityType {
		SD_COMPACT_ACTIVITY,
		SD_SERVICE,
		SD_FRAGMENT,
		CUSTOM_ACTIVITY
	}
}
