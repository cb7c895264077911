/*
 * Stand-in for the player engine's native libraries (the media player core, the ad engine, and
 * the network, live and codec libraries that come with them), which can't be had here. A device
 * finds them in the app's native library folder, where the kernel loader checks for each one
 * before it picks the simplified big core (kernel 5), and the ad engine's loader loads three of
 * them. The build makes each of them from this one file, for the machine it runs on, as a library
 * that holds nothing: the calls the app makes into the engine are answered by the Java stand-ins
 * of stubs/com/norvabex (PumaPlayer, CupidJni).
 */
int engine_library_stand_in;
