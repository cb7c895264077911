package payres;

/**
 * Colours of the finance pay widgets' light/dark theme (ThemeApplier), each the app's R colour of
 * the same short name; those the app lacks stand as neutral placeholders (values/payres_placeholders.xml).
 */
public final class ColorResIds {

    public static final int A = com.velreren.video.child.R.color.A;
    public static final int B = com.velreren.video.child.R.color.B;
    public static final int C = com.velreren.video.child.R.color.C;
    public static final int D = com.velreren.video.child.R.color.D;
    public static final int E = com.velreren.video.child.R.color.E;
    public static final int F = com.velreren.video.child.R.color.F;
    public static final int G = com.velreren.video.child.R.color.G;
    public static final int H = com.velreren.video.child.R.color.H;
    public static final int I = com.velreren.video.child.R.color.I;
    public static final int J = com.velreren.video.child.R.color.J;
    public static final int K = com.velreren.video.child.R.color.K;
    public static final int L = com.velreren.video.child.R.color.L;
    public static final int M = com.velreren.video.child.R.color.M;
    public static final int N = com.velreren.video.child.R.color.N;
    public static final int O = com.velreren.video.child.R.color.O;
    public static final int P = com.velreren.video.child.R.color.P;
    public static final int Q = com.velreren.video.child.R.color.Q;
    public static final int R = com.velreren.video.child.R.color.R;
    public static final int S = com.velreren.video.child.R.color.S;
    public static final int T = com.velreren.video.child.R.color.T;
    public static final int U = com.velreren.video.child.R.color.U;
    public static final int V = com.velreren.video.child.R.color.V;
    public static final int W = com.velreren.video.child.R.color.W;
    public static final int X = com.velreren.video.child.R.color.X;
    public static final int Y = com.velreren.video.child.R.color.Y;
    public static final int Z = com.velreren.video.child.R.color.Z;
    public static final int a = com.velreren.video.child.R.color.a;
    public static final int a0 = com.velreren.video.child.R.color.a0;
    public static final int b = com.velreren.video.child.R.color.b;
    public static final int c = com.velreren.video.child.R.color.c;
    public static final int d = com.velreren.video.child.R.color.d;
    public static final int d0 = com.velreren.video.child.R.color.d0;
    public static final int e = com.velreren.video.child.R.color.e;
    public static final int e0 = com.velreren.video.child.R.color.e0;
    public static final int f = com.velreren.video.child.R.color.f;
    public static final int g = com.velreren.video.child.R.color.g;
    public static final int h = com.velreren.video.child.R.color.h;
    public static final int i = com.velreren.video.child.R.color.i;
    public static final int j = com.velreren.video.child.R.color.j;
    public static final int k = com.velreren.video.child.R.color.k;
    public static final int l = com.velreren.video.child.R.color.l;
    public static final int m = com.velreren.video.child.R.color.m;
    public static final int n = com.velreren.video.child.R.color.n;
    public static final int o = com.velreren.video.child.R.color.o;
    public static final int p = com.velreren.video.child.R.color.p;
    public static final int q = com.velreren.video.child.R.color.q;
    public static final int r = com.velreren.video.child.R.color.r;
    public static final int s = com.velreren.video.child.R.color.s;
    public static final int t = com.velreren.video.child.R.color.t;
    public static final int u = com.velreren.video.child.R.color.u;
    public static final int v = com.velreren.video.child.R.color.v;
    public static final int w = com.velreren.video.child.R.color.w;
    public static final int x = com.velreren.video.child.R.color.x;
    public static final int y = com.velreren.video.child.R.color.y;
    public static final int z = com.velreren.video.child.R.color.z;

    private ColorResIds() {
    }
}
