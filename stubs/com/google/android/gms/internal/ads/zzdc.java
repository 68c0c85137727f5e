/*
 * Stand-in for the Mobile Ads SDK's internal register file zzdc (see MobileAds): the int
 * registers that app.crypto.sponge.StateWordLoader reads and writes.
 */
package com.google.android.gms.internal.ads;

public final class zzdc {
    public int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;
    public int Q, R, S, T, U, V, W, X, Y, Z, a, b, c, d, e, f;
    public int g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v;
    public int w, x, y, z, A0, A1, B0, B1, C0, C1, D0, D1, E0, E1, F0, F1;
    public int G0, G1, H0, H1, I0, I1, J0, J1, K0, K1, L0, L1, M0, M1, N0, N1;
    public int O0, O1, P0, P1, Q0, R0, S0, T0, U0, V0, W0, X0, Y0, Z0, a0, a1;
    public int b0, b1, c0, c1, d0, d1, e0, e1, f0, f1, g0, g1, h0, h1, i0, i1;
    public int j0, j1, k0, k1, l0, l1, m0, m1, n0, n1, o0, o1, p0, p1, q0, q1;
    public int r0, r1, s0, s1, t0, t1, u0, u1, v0, v1, w0, w1, x0, x1, y0, y1;
    public int z0, z1;
}
