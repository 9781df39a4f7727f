/*
 * Lazily created singleton that forwards tagged log messages to a single Logger, which is built
 * from the access token available at first use.
 */
package vn.lanbevan.mobo.log;

import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Logger;

public class LogManager  {
    private static LogManager instance = null;
    private Logger logger;
    private LogManager(){
        // The token is read only once here, so later token changes never reach this Logger.
        logger = new  Logger(MEUtil.getAccessToken());
    }
    
    public static LogManager getInstance() {
        if (instance== null){
            instance = new LogManager();
        }
        return instance;
    }
    public void setDomainUrl(String domainUrl){
        logger.setDomainURL(domainUrl);
    }
    public void debug(String tag, String logMesaage) {
        logger.d(tag,logMesaage);
    }
    /**
     * Info messages go to the same debug level as debug.
     */
    public void info(String tag, String logMesaage) {
        logger.d(tag,logMesaage);
    }
    public void warn(String tag, String logMesaage) {
        logger.w(tag,logMesaage);
    }
    public void error(String tag, String logMesaage) {
        logger.e(tag,logMesaage);
    }
}
