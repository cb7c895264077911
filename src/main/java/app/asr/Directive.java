package app.asr;

/**
 * A command as a type tag plus a string value; factories fill both and value is never null unless
 * the caller passes null for speak, video, music or select.
 */
public class Directive {
    String type;
    String value;

    public static Directive previousCommand(){
        Directive d=new Directive();
        d.type="previous";
        d.value="";
        return d;
    }

    public static Directive speakCommand(String msg){
        Directive d=new Directive();
        d.type="speak";
        d.value=msg;
        return d;
    }

    public static Directive muteCommand(boolean mute){
        Directive d=new Directive();
        d.type="mute";
        d.value=String.valueOf(mute);
        return d;
    }

    public static Directive volumeCommand(boolean to, float value){
        Directive d=new Directive();
        d.type="volume";
        // Value reads "to 0.5" for an absolute level or "by 0.5" for a relative change, using
        // float's default string form.
        d.value=(to?"to ":"by ")+value;
        return d;
    }

    public static Directive seekCommand(boolean to, int seconds){
        Directive d=new Directive();
        d.type="seek";
        // Same "to "/"by " prefix as volume, e.g. seekCommand(false, -10) gives "by -10".
        d.value=(to?"to ":"by ")+seconds;
        return d;
    }

    public static Directive nextCommand(){
        Directive d=new Directive();
        d.type="next";
        d.value="";
        return d;
    }

    public static Directive videoCommand(String vid) {
        Directive d=new Directive();
        d.type="video";
        d.value=vid;
        return d;
    }

    public static Directive musicCommand(String mid) {
        Directive d=new Directive();
        d.type="music";
        d.value=mid;
        return d;
    }

    public static Directive selectCommand(String s){
        Directive d=new Directive();
        d.type="select";
        d.value=s;
        return d;
    }
}
