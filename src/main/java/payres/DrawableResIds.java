package payres;

/**
 * Drawables of the finance pay widgets' light/dark theme (ThemeApplier), each the app's R drawable of
 * the same short name; those the app lacks stand as solid placeholders (values/payres_placeholders.xml).
 */
public final class DrawableResIds {

    public static final int A = com.velreren.video.child.R.drawable.A;
    public static final int B = com.velreren.video.child.R.drawable.B;
    public static final int C = com.velreren.video.child.R.drawable.C;
    public static final int D = com.velreren.video.child.R.drawable.D;
    public static final int E = com.velreren.video.child.R.drawable.E;
    public static final int a = com.velreren.video.child.R.drawable.a;
    public static final int b = com.velreren.video.child.R.drawable.b;
    public static final int c = com.velreren.video.child.R.drawable.c;
    public static final int d = com.velreren.video.child.R.drawable.d;
    public static final int e = com.velreren.video.child.R.drawable.e;
    public static final int f = com.velreren.video.child.R.drawable.f;
    public static final int g = com.velreren.video.child.R.drawable.g;
    public static final int h = com.velreren.video.child.R.drawable.h;
    public static final int i = com.velreren.video.child.R.drawable.i;
    public static final int j = com.velreren.video.child.R.drawable.j;
    public static final int k = com.velreren.video.child.R.drawable.k;
    public static final int l = com.velreren.video.child.R.drawable.l;
    public static final int m = com.velreren.video.child.R.drawable.m;
    public static final int n = com.velreren.video.child.R.drawable.n;
    public static final int o = com.velreren.video.child.R.drawable.o;
    public static final int p = com.velreren.video.child.R.drawable.p;
    public static final int q = com.velreren.video.child.R.drawable.q;
    public static final int r = com.velreren.video.child.R.drawable.r;
    public static final int s = com.velreren.video.child.R.drawable.s;
    public static final int t = com.velreren.video.child.R.drawable.t;
    public static final int u = com.velreren.video.child.R.drawable.u;
    public static final int v = com.velreren.video.child.R.drawable.v;
    public static final int w = com.velreren.video.child.R.drawable.w;
    public static final int x = com.velreren.video.child.R.drawable.x;
    public static final int y = com.velreren.video.child.R.drawable.y;
    public static final int z = com.velreren.video.child.R.drawable.z;

    private DrawableResIds() {
    }
}
