/*
 * Keeps one shared ErrorHandler, created when the nested holder class loads; getInstance builds a
 * new one only if that holder field has been set to null.
 */
package app.errors;

public class ErrorHandler {
    private static class HandlerHolder{
        static ErrorHandler instance = new ErrorHandler();
    }
    public static ErrorHandler getInstance(){
        if(HandlerHolder.instance==null){
            HandlerHolder.instance = new ErrorHandler();
        }
        return HandlerHolder.instance;
    }

    private ErrorHandler(){
    }
    public void handleError(Throwable err){

    }
}
