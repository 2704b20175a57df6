package logging;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer under a tag: nothing with PrintLevel.NONE, the request line and
 * answer status with BASIC, the answer body too with BODY.
 */
public class LoggingInterceptor implements Interceptor {

    public enum PrintLevel {NONE, BASIC, BODY}

    private final Logger logger;
    private PrintLevel printLevel = PrintLevel.NONE;
    private Level logLevel = Level.INFO;

    public LoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(PrintLevel printLevel) {
        this.printLevel = printLevel;
    }

    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == PrintLevel.NONE) return chain.proceed(request);
        logger.log(logLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        logger.log(logLevel, "<-- " + response.code() + " " + request.url());
        if (printLevel == PrintLevel.BODY) {
            logger.log(logLevel, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
