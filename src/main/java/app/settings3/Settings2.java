/*
 * Keeps a single instance, built eagerly at class load, whose private constructor resets its flags
 * and counters, sets the threshold and creates a Random; among the fields, only the static enabled
 * flag is public.
 */
package app.settings3;

import java.util.Random;

public class Settings2
{
    private static
    Settings2 instance = new Settings2();
    private
    boolean verified, locked
        ,ready
        ,active
        ,failed
        ;
    private
    int retryCount, attemptCount;
    private
    float threshold;
    private
    Random
        random
        ;
    static public
    boolean
        enabled
        ;
    private
    Settings2()
    {
        verified=locked=false;
        retryCount=attemptCount=0;
        threshold=0.76f;
        ready=
        active=
        failed=false
            ;
        random=new Random();
    }

}
