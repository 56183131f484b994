package com.zennetra.stb.log;

/**
 * Wrapper class for application's resources.
 */
public final class R {
	private R() {
	}
	
    /**
     * Resources about string
     */
    public static final class string {
        private string() {
        }
        
        /**
         * Application name
         */
        public static final int app_name = 2131755057;
    }
}
