/*
 * Absorbs one 256-byte block into a shared register object by reading it as 64 little-endian
 * 32-bit words, storing each in its own field of the zzdc held in state and also keeping it in a
 * local. A long fixed chain of AND, AND-NOT, OR and XOR steps then combines those locals, so each
 * of the 32 bit positions is worked on as an independent lane. Many steps rewrite a load register
 * with that register's own loaded word XORed with a circuit value, and later steps read those new
 * values through locals, so the order of the steps cannot change. Intermediate values are parked
 * in other fields, many of them written several times, so only the last write to each survives the
 * call.
 */
package app.crypto.sponge;

import com.google.android.gms.internal.ads.zzdc;

/**
 * Has no data of its own besides the register object; absorbBlock writes every result into that
 * object and takes its inputs only from the byte array and from locals, never from fields it has
 * already written.
 */
public final class StateWordLoader implements BlockTransform {
  /**
   * Shared by reference with the code that built this loader; each absorbBlock call overwrites
   * fields of it, so holders of the same object see the new values after the call, and two loaders
   * on one object overwrite each other's results.
   */
  public final zzdc state;
  
  /**
   * Keeps the given register object as passed; a null one is not rejected here and only fails with
   * a NullPointerException once absorbBlock assigns its first field.
   */
  public StateWordLoader(zzdc state, RoundConfig config) {
    this.state = state;
  }
  
  /**
   * Needs input of at least 256 bytes; a shorter array throws ArrayIndexOutOfBoundsException part
   * way, after the earlier words are already in the registers. Bytes from index 256 on are never
   * read. The locals w0 to w63 keep the loaded words, so later steps still see them after the
   * matching registers are overwritten.
   */
  @Override
  public final void absorbBlock(byte[] input, byte[] output) {
    // Local alias of the shared object; every write below goes through it into state.
    zzdc regs = this.state;
    // Load the 64 little-endian words of the block into the registers.
    int w0 = regs.a = input[0] & 0xFF | (input[1] & 0xFF) << 8 | (input[2] & 0xFF) << 16 | (input[3] & 0xFF) << 24;
    // Each byte is masked with 0xFF before shifting because Java bytes are signed: byte 0x80 alone
    // widens to 0xFFFFFF80 and would set the top 24 bits. Bytes 01 02 03 80 give 0x80030201, a
    // negative int (-2147286527); only its bits matter below.
    int w1 = regs.b = input[4] & 0xFF | (input[5] & 0xFF) << 8 | (input[6] & 0xFF) << 16 | (input[7] & 0xFF) << 24;
    int w2 = regs.c = input[8] & 0xFF | (input[9] & 0xFF) << 8 | (input[10] & 0xFF) << 16 | (input[11] & 0xFF) << 24;
    int w3 = regs.d = input[12] & 0xFF | (input[13] & 0xFF) << 8 | (input[14] & 0xFF) << 16 | (input[15] & 0xFF) << 24;
    int w4 = regs.e = input[16] & 0xFF | (input[17] & 0xFF) << 8 | (input[18] & 0xFF) << 16 | (input[19] & 0xFF) << 24;
    int w5 = regs.f = input[20] & 0xFF | (input[21] & 0xFF) << 8 | (input[22] & 0xFF) << 16 | (input[23] & 0xFF) << 24;
    int w6 = regs.g = input[24] & 0xFF | (input[25] & 0xFF) << 8 | (input[26] & 0xFF) << 16 | (input[27] & 0xFF) << 24;
    int w7 = regs.h = input[28] & 0xFF | (input[29] & 0xFF) << 8 | (input[30] & 0xFF) << 16 | (input[31] & 0xFF) << 24;
    int w8 = regs.i = input[32] & 0xFF | (input[33] & 0xFF) << 8 | (input[34] & 0xFF) << 16 | (input[35] & 0xFF) << 24;
    int w9 = regs.j = input[36] & 0xFF | (input[37] & 0xFF) << 8 | (input[38] & 0xFF) << 16 | (input[39] & 0xFF) << 24;
    int w10 = regs.k = input[40] & 0xFF | (input[41] & 0xFF) << 8 | (input[42] & 0xFF) << 16 | (input[43] & 0xFF) << 24;
    int w11 = regs.l = input[44] & 0xFF | (input[45] & 0xFF) << 8 | (input[46] & 0xFF) << 16 | (input[47] & 0xFF) << 24;
    int w12 = regs.m = input[48] & 0xFF | (input[49] & 0xFF) << 8 | (input[50] & 0xFF) << 16 | (input[51] & 0xFF) << 24;
    regs.n = input[52] & 0xFF | (input[53] & 0xFF) << 8 | (input[54] & 0xFF) << 16 | (input[55] & 0xFF) << 24;
    int w14 = regs.o = input[56] & 0xFF | (input[57] & 0xFF) << 8 | (input[58] & 0xFF) << 16 | (input[59] & 0xFF) << 24;
    int w15 = regs.p = input[60] & 0xFF | (input[61] & 0xFF) << 8 | (input[62] & 0xFF) << 16 | (input[63] & 0xFF) << 24;
    int w16 = regs.q = input[64] & 0xFF | (input[65] & 0xFF) << 8 | (input[66] & 0xFF) << 16 | (input[67] & 0xFF) << 24;
    int w17 = regs.r = input[68] & 0xFF | (input[69] & 0xFF) << 8 | (input[70] & 0xFF) << 16 | (input[71] & 0xFF) << 24;
    int w18 = regs.s = input[72] & 0xFF | (input[73] & 0xFF) << 8 | (input[74] & 0xFF) << 16 | (input[75] & 0xFF) << 24;
    int w19 = regs.t = input[76] & 0xFF | (input[77] & 0xFF) << 8 | (input[78] & 0xFF) << 16 | (input[79] & 0xFF) << 24;
    int w20 = regs.u = input[80] & 0xFF | (input[81] & 0xFF) << 8 | (input[82] & 0xFF) << 16 | (input[83] & 0xFF) << 24;
    int w21 = regs.v = input[84] & 0xFF | (input[85] & 0xFF) << 8 | (input[86] & 0xFF) << 16 | (input[87] & 0xFF) << 24;
    int w22 = regs.w = input[88] & 0xFF | (input[89] & 0xFF) << 8 | (input[90] & 0xFF) << 16 | (input[91] & 0xFF) << 24;
    int w23 = regs.x = input[92] & 0xFF | (input[93] & 0xFF) << 8 | (input[94] & 0xFF) << 16 | (input[95] & 0xFF) << 24;
    int w24 = regs.y = input[96] & 0xFF | (input[97] & 0xFF) << 8 | (input[98] & 0xFF) << 16 | (input[99] & 0xFF) << 24;
    // A 100-byte input fails here at input[100], after words 0 to 24 are already stored in fields
    // a through y, so a failed call leaves the registers partly updated.
    int w25 = regs.z = input[100] & 0xFF | (input[101] & 0xFF) << 8 | (input[102] & 0xFF) << 16 | (input[103] & 0xFF) << 24;
    int w26 = regs.A = input[104] & 0xFF | (input[105] & 0xFF) << 8 | (input[106] & 0xFF) << 16 | (input[107] & 0xFF) << 24;
    int w27 = regs.B = input[108] & 0xFF | (input[109] & 0xFF) << 8 | (input[110] & 0xFF) << 16 | (input[111] & 0xFF) << 24;
    int w28 = regs.C = input[112] & 0xFF | (input[113] & 0xFF) << 8 | (input[114] & 0xFF) << 16 | (input[115] & 0xFF) << 24;
    int w29 = regs.D = input[116] & 0xFF | (input[117] & 0xFF) << 8 | (input[118] & 0xFF) << 16 | (input[119] & 0xFF) << 24;
    int w30 = regs.E = input[120] & 0xFF | (input[121] & 0xFF) << 8 | (input[122] & 0xFF) << 16 | (input[123] & 0xFF) << 24;
    int w31 = regs.F = input[124] & 0xFF | (input[125] & 0xFF) << 8 | (input[126] & 0xFF) << 16 | (input[127] & 0xFF) << 24;
    int w32 = regs.G = input[128] & 0xFF | (input[129] & 0xFF) << 8 | (input[130] & 0xFF) << 16 | (input[131] & 0xFF) << 24;
    int w33 = regs.H = input[132] & 0xFF | (input[133] & 0xFF) << 8 | (input[134] & 0xFF) << 16 | (input[135] & 0xFF) << 24;
    regs.I = input[136] & 0xFF | (input[137] & 0xFF) << 8 | (input[138] & 0xFF) << 16 | (input[139] & 0xFF) << 24;
    int w35 = regs.J = input[140] & 0xFF | (input[141] & 0xFF) << 8 | (input[142] & 0xFF) << 16 | (input[143] & 0xFF) << 24;
    int w36 = regs.K = input[144] & 0xFF | (input[145] & 0xFF) << 8 | (input[146] & 0xFF) << 16 | (input[147] & 0xFF) << 24;
    int w37 = regs.L = input[148] & 0xFF | (input[149] & 0xFF) << 8 | (input[150] & 0xFF) << 16 | (input[151] & 0xFF) << 24;
    int w38 = regs.M = input[152] & 0xFF | (input[153] & 0xFF) << 8 | (input[154] & 0xFF) << 16 | (input[155] & 0xFF) << 24;
    int w39 = regs.N = input[156] & 0xFF | (input[157] & 0xFF) << 8 | (input[158] & 0xFF) << 16 | (input[159] & 0xFF) << 24;
    int w40 = regs.O = input[160] & 0xFF | (input[161] & 0xFF) << 8 | (input[162] & 0xFF) << 16 | (input[163] & 0xFF) << 24;
    int w41 = regs.P = input[164] & 0xFF | (input[165] & 0xFF) << 8 | (input[166] & 0xFF) << 16 | (input[167] & 0xFF) << 24;
    int w42 = regs.Q = input[168] & 0xFF | (input[169] & 0xFF) << 8 | (input[170] & 0xFF) << 16 | (input[171] & 0xFF) << 24;
    int w43 = regs.R = input[172] & 0xFF | (input[173] & 0xFF) << 8 | (input[174] & 0xFF) << 16 | (input[175] & 0xFF) << 24;
    int w44 = regs.S = input[176] & 0xFF | (input[177] & 0xFF) << 8 | (input[178] & 0xFF) << 16 | (input[179] & 0xFF) << 24;
    int w45 = regs.T = input[180] & 0xFF | (input[181] & 0xFF) << 8 | (input[182] & 0xFF) << 16 | (input[183] & 0xFF) << 24;
    int w46 = regs.U = input[184] & 0xFF | (input[185] & 0xFF) << 8 | (input[186] & 0xFF) << 16 | (input[187] & 0xFF) << 24;
    int w47 = regs.V = input[188] & 0xFF | (input[189] & 0xFF) << 8 | (input[190] & 0xFF) << 16 | (input[191] & 0xFF) << 24;
    regs.W = input[192] & 0xFF | (input[193] & 0xFF) << 8 | (input[194] & 0xFF) << 16 | (input[195] & 0xFF) << 24;
    int w49 = regs.X = input[196] & 0xFF | (input[197] & 0xFF) << 8 | (input[198] & 0xFF) << 16 | (input[199] & 0xFF) << 24;
    int w50 = regs.Y = input[200] & 0xFF | (input[201] & 0xFF) << 8 | (input[202] & 0xFF) << 16 | (input[203] & 0xFF) << 24;
    int w51 = regs.Z = input[204] & 0xFF | (input[205] & 0xFF) << 8 | (input[206] & 0xFF) << 16 | (input[207] & 0xFF) << 24;
    regs.a0 = input[208] & 0xFF | (input[209] & 0xFF) << 8 | (input[210] & 0xFF) << 16 | (input[211] & 0xFF) << 24;
    int w53 = regs.b0 = input[212] & 0xFF | (input[213] & 0xFF) << 8 | (input[214] & 0xFF) << 16 | (input[215] & 0xFF) << 24;
    int w54 = regs.c0 = input[216] & 0xFF | (input[217] & 0xFF) << 8 | (input[218] & 0xFF) << 16 | (input[219] & 0xFF) << 24;
    int w55 = regs.d0 = input[220] & 0xFF | (input[221] & 0xFF) << 8 | (input[222] & 0xFF) << 16 | (input[223] & 0xFF) << 24;
    int w56 = regs.e0 = input[224] & 0xFF | (input[225] & 0xFF) << 8 | (input[226] & 0xFF) << 16 | (input[227] & 0xFF) << 24;
    int w57 = regs.f0 = input[228] & 0xFF | (input[229] & 0xFF) << 8 | (input[230] & 0xFF) << 16 | (input[231] & 0xFF) << 24;
    int w58 = regs.g0 = input[232] & 0xFF | (input[233] & 0xFF) << 8 | (input[234] & 0xFF) << 16 | (input[235] & 0xFF) << 24;
    int w59 = regs.h0 = input[236] & 0xFF | (input[237] & 0xFF) << 8 | (input[238] & 0xFF) << 16 | (input[239] & 0xFF) << 24;
    int w60 = regs.i0 = input[240] & 0xFF | (input[241] & 0xFF) << 8 | (input[242] & 0xFF) << 16 | (input[243] & 0xFF) << 24;
    int w61 = regs.j0 = input[244] & 0xFF | (input[245] & 0xFF) << 8 | (input[246] & 0xFF) << 16 | (input[247] & 0xFF) << 24;
    regs.k0 = input[248] & 0xFF | (input[249] & 0xFF) << 8 | (input[250] & 0xFF) << 16 | (input[251] & 0xFF) << 24;
    // Word 63 takes bytes 252 to 255, the end of the block; anything after it in input is ignored.
    int w63 = regs.l0 = input[252] & 0xFF | (input[253] & 0xFF) << 8 | (input[254] & 0xFF) << 16 | (input[255] & 0xFF) << 24;
    // Run the loaded words through the boolean circuit; intermediates and results go to the registers.
    int t158 = regs.m0 = (regs.m0 = w47 & w39) ^ w39;
    int t159 = regs.n0 = w47 & w39;
    // The ~x & y form means y AND NOT x, so m0 holds w39 & ~w47 and o0 holds w47 & ~w39, the same
    // pair with roles swapped.
    int t160 = regs.o0 = ~w39 & w47;
    int t162 = w41 & w33;
    regs.p0 = t162;
    int t164 = regs.q0 = w49 & t162;
    int t166 = ~w41 & w33;
    regs.r0 = t166;
    int t168 = ~t166 & w33;
    regs.s0 = t168;
    int t170 = regs.t0 = w41 ^ w33;
    int t171 = ~w33 & w41;
    regs.u0 = t171;
    int t173 = regs.v0 = w33 | t171;
    int t174 = ~w31 & w39;
    regs.w0 = t174;
    int t176 = regs.x0 = w47 & t174;
    // o0 is written again while t160 still holds its earlier value; values move between steps
    // through the locals, and a register ends the call with only its last write.
    int t177 = regs.o0 = t160 ^ t174;
    int t178 = regs.y0 = w47 & t174;
    int t179 = regs.z0 = (regs.z0 = ~w31 & w47) ^ t174;
    int t180 = regs.A0 = ~w31 & w47;
    int t182 = w39 | w31;
    regs.B0 = t182;
    int t184 = regs.C0 = ~t182 & w47;
    int t185 = regs.D0 = w47 & t182;
    int t187 = regs.E0 = (regs.E0 = ~w31 & w47) ^ w39;
    int t188 = w39 ^ w31;
    regs.F0 = t188;
    // (w47 & t188) ^ t188 clears the bits of t188 that are set in w47, giving t188 & ~w47; the
    // inner write to G0 is overwritten by the outer one.
    int t190 = regs.G0 = (regs.G0 = w47 & t188) ^ t188;
    int t191 = regs.H0 = w47 & t188;
    int t192 = regs.I0 = t188 ^ (regs.I0 = ~t188 & w47);
    int t193 = w39 & w31;
    // F0 takes t188, then t193, then t202, and gets later writes as well; the locals keep each
    // value for the steps that need it.
    regs.F0 = t193;
    int t194 = regs.x0 = t176 ^ t193;
    int t196 = ~t193 & w31;
    regs.J0 = t196;
    int t198 = regs.K0 = (regs.K0 = ~t196 & w47) ^ w31;
    int t199 = regs.J0 = (regs.J0 = ~t196 & w47) ^ t174;
    int t200 = regs.n0 = t159 ^ t193;
    int t201 = regs.D0 = t185 ^ t193;
    int t202 = ~w39 & w31;
    regs.F0 = t202;
    int t204 = regs.L0 = (regs.L0 = w47 & t202) ^ t174;
    int t205 = regs.A0 = t202 ^ t180;
    int t206 = regs.w0 = (regs.w0 = w47 & t202) ^ w39;
    // A separate set of masks over w29, w37, w45 and w53 starts here; it is later mixed with the
    // w39/w61 masks through w7 and w61.
    int t208 = regs.M0 = ~w29 & w37;
    int t209 = regs.N0 = (regs.N0 = ~w45 & w29) ^ w29;
    int t210 = (regs.O0 = ~w29 & w37) ^ w29;
    regs.O0 = t210;
    int t212 = regs.P0 = ~w45 & t210;
    int t213 = regs.Q0 = ~w29 & w37;
    int t215 = regs.R0 = w37 & w29;
    // Masks of w39 and w61: t222 is their OR and t226 their AND, both reused many times below;
    // t224 = t222 & ~w61 keeps only the bits set in w39 alone.
    int t216 = ~w39 & w61;
    regs.S0 = t216;
    int t218 = regs.T0 = w31 & t216;
    int t220 = regs.U0 = w39 ^ w61;
    int t222 = w39 | w61;
    regs.V0 = t222;
    int t224 = regs.W0 = ~w61 & t222;
    int t225 = regs.X0 = ~w61 & w39;
    int t226 = w39 & w61;
    regs.Y0 = t226;
    int t228 = regs.Z0 = ~t226 & w61;
    // Combines w57 with the w33/w41 masks; in each nested chain only the outermost assignment
    // keeps its value in the register.
    int t229 = regs.q0 = (regs.a1 = w57 & ~t168) ^ t164;
    int t230 = regs.a1 = t171 ^ (regs.a1 = w57 & t170);
    int t234 = regs.b1 = w35 & ~w57;
    int t235 = regs.c1 = w41 ^ w57;
    // The inner (~w33 & w57) ^ w33 equals w33 | w57, so d1 is w49 & ~(w33 | w57): set only where
    // w49 is 1 and both w33 and w57 are 0.
    int t239 = regs.d1 = w49 & ~(regs.d1 = (regs.d1 = ~w33 & w57) ^ w33);
    int t241 = w57 & w35;
    regs.e1 = t241;
    int t243 = regs.f1 = w35 & ~t241;
    int t244 = w57 & t171;
    regs.g1 = t244;
    int t246 = regs.h1 = (regs.h1 = t173 ^ (regs.h1 = ~t168 & w57)) ^ w49;
    int t249 = (regs.i1 = ~w41 & w57) ^ t168;
    regs.i1 = t249;
    int t251 = regs.j1 = t166 ^ (regs.j1 = w49 & ~t249);
    int t254 = regs.k1 = (regs.k1 = ~w49 & t249) ^ t249;
    int t255 = regs.i1 = t249 | w49;
    int t257 = regs.p0 = t166 ^ (regs.p0 = w57 & t162);
    int t261 = regs.l1 = (regs.l1 = t166 ^ (regs.l1 = ~t170 & w57)) & w49;
    int t263 = regs.d1 = t239 ^ (regs.m1 = (regs.m1 = w57 & t171) ^ w33);
    int t264 = regs.m1 = (regs.m1 = w49 & w57) ^ t244;
    int t266 = t171 ^ w57;
    regs.n1 = t266;
    int t268 = regs.o1 = t230 ^ (regs.o1 = w49 & t266);
    int t269 = regs.n1 = ~t266 & w49;
    int t270 = t166 ^ w57;
    regs.r0 = t270;
    int t271 = regs.n1 = t269 ^ t270;
    int t272 = regs.i1 = t255 ^ t270;
    int t275 = regs.r0 = ~w35 & w57;
    int t276 = regs.a1 = t257 ^ (regs.a1 = ~(regs.a1 = t171 ^ (regs.a1 = w57 & w41)) & w49);
    int t277 = regs.p0 = (regs.p0 = (regs.p0 = t173 ^ (regs.p0 = ~t170 & w57)) & w49) ^ w33;
    int t279 = regs.v0 = w57 ^ w35;
    int t280 = regs.l1 = t261 ^ (regs.u0 = (regs.u0 = ~t171 & w57) ^ t170);
    int t281 = w57 | w35;
    regs.u0 = t281;
    int t282 = regs.t0 = ~w35 & t281;
    int t283 = regs.p1 = t235 ^ (regs.p1 = ~(regs.p1 = (regs.p1 = w41 & w57) ^ t168) & w49);
    // From here w55 and w63 act as per-bit selectors on the w31/w39/w47 masks: where a selector
    // bit is 1 the masked term is XORed in, where it is 0 it drops out.
    int t284 = regs.c1 = t201 ^ (regs.c1 = w55 & t190);
    int t286 = regs.D0 = w55 & ~t200;
    int t288 = regs.s0 = w63 & (regs.s0 = t194 ^ (regs.s0 = w55 & t179));
    int t290 = regs.y0 = t184 ^ (regs.y0 = w55 & t178);
    int t292 = regs.z0 = w63 & ~(regs.z0 = t198 ^ (regs.z0 = w55 & t179));
    int t294 = regs.K0 = (regs.K0 = w63 & ~(regs.K0 = t158 ^ (regs.K0 = w55 & t205))) ^ t286;
    int t297 = regs.F0 = w63 & ~(regs.F0 = t191 ^ (regs.F0 = t202 & ~w55));
    int t299 = regs.D0 = w63 & (regs.D0 = t192 ^ (regs.D0 = w55 & w31));
    int t301 = regs.E0 = w63 & ~(regs.E0 = t199 ^ (regs.E0 = t187 & ~w55));
    int t303 = regs.m0 = (regs.m0 = w63 & ~(regs.m0 = w47 & ~w55)) ^ t284;
    int t305 = regs.s0 = t288 ^ (regs.c1 = t177 ^ (regs.c1 = ~t206 & w55));
    int t306 = regs.A0 = (regs.A0 = w63 & (regs.A0 = (regs.A0 = t205 & ~w55) ^ t200)) ^ t290;
    int t307 = regs.F0 = (regs.B0 = t192 ^ (regs.B0 = w55 & t182)) ^ t297;
    int t308 = regs.z0 = t292 ^ (regs.L0 = t191 ^ (regs.L0 = w55 & t204));
    int t309 = regs.D0 = (regs.w0 = t199 ^ (regs.w0 = ~t206 & w55)) ^ t299;
    int t310 = regs.E0 = (regs.G0 = t190 ^ w55) ^ t301;
    // t311 = w53 ^ (w45 & (w53 ^ t213)) picks per bit: where w45 is 0 the result is w53, where w45
    // is 1 it is w53 ^ w53 ^ t213 = t213.
    int t311 = regs.Q0 = w53 ^ (regs.Q0 = w45 & (regs.Q0 = w53 ^ t213));
    int t313 = regs.G0 = w53 & ~w45;
    int t315 = regs.w0 = w53 ^ (regs.w0 = w37 & ~(regs.w0 = w29 | w53));
    int t317 = regs.J0 = w37 & w53;
    int t319 = w29 & w53;
    regs.L0 = t319;
    int t321 = regs.H0 = t319 ^ w37;
    int t323 = regs.H0 = t210 ^ (regs.H0 = t321 & ~w45);
    int t324 = regs.B0 = w53 ^ (regs.B0 = w37 & t319);
    int t326 = regs.B0 = t324 & ~w45;
    int t329 = w53 & ~w29;
    regs.I0 = t329;
    int t331 = regs.R0 = t210 ^ (regs.R0 = (regs.R0 = t329 ^ t215) & w45);
    int t333 = regs.G0 = (regs.O0 = t319 ^ (regs.O0 = w37 & t329)) ^ t313;
    int t334 = w53 & ~t329;
    regs.I0 = t334;
    int t335 = regs.B0 = t326 ^ (regs.J0 = t334 ^ t317);
    int t336 = regs.I0 = t334 | w45;
    int t337 = w29 ^ w53;
    regs.J0 = t337;
    int t338 = regs.O0 = (regs.O0 = w37 & t337) ^ t337;
    int t339 = regs.L0 = w53 ^ (regs.L0 = w37 & ~t337);
    int t341 = t337 ^ w37;
    regs.y0 = t341;
    int t343 = regs.n0 = t341 ^ w45;
    int t345 = regs.c1 = (regs.c1 = ~(regs.c1 = (regs.c1 = w37 & ~t337) ^ t337) & w45) ^ t341;
    int t346 = regs.I0 = t336 ^ (regs.y0 = w37 & ~t337);
    int t349 = ~w53 & w29;
    regs.y0 = t349;
    int t351 = regs.o0 = (regs.o0 = (regs.o0 = (regs.o0 = w37 & ~t349) ^ w53) | w45) ^ t339;
    int t352 = regs.L0 = (regs.L0 = w37 & t349) ^ w29;
    int t354 = regs.L0 = ~w45 & t352;
    int t355 = w53 | t349;
    regs.C0 = t355;
    int t357 = regs.P0 = (regs.M0 = t355 ^ t208) ^ t212;
    int t358 = regs.C0 = t337 ^ (regs.C0 = w37 & t355);
    int t359 = regs.J0 = w37 & ~t349;
    int t361 = regs.J0 = t358 ^ (regs.J0 = ~w45 & t359);
    int t362 = (regs.y0 = ~w45 & t349) ^ t338;
    regs.y0 = t362;
    int t363 = regs.O0 = w43 & w51;
    int t364 = regs.C0 = w9 & ~w33;
    int t365 = regs.M0 = w9 & w33;
    int t366 = regs.x0 = w9 & ~w33;
    int t368 = regs.q1 = w9 & w33;
    // (w9 & w33) ^ w33 equals w33 & ~w9; t370 is later masked by w25 to build the w1-selected
    // terms.
    int t370 = regs.r1 = (regs.r1 = w9 & w33) ^ w33;
    int t372 = regs.s1 = w9 & ~w33;
    // w7 brings the w29..w53 results (t335, t361, t333 and others) together with the w39/w61
    // masks, and w61 then selects in t384, t394 and t397.
    int t373 = regs.t1 = t222 ^ (regs.t1 = w7 & w61);
    int t374 = regs.u1 = t220 ^ w7;
    int t375 = regs.B0 = (regs.B0 = w7 & ~t335) ^ t361;
    int t376 = regs.W0 = w7 & ~t224;
    int t378 = regs.J0 = t226 ^ w7;
    int t381 = regs.v1 = t228 ^ (regs.v1 = w7 & ~w39);
    int t382 = regs.w1 = t228 ^ (regs.w1 = w7 & t226);
    int t383 = regs.T0 = (regs.X0 = t220 ^ (regs.X0 = w7 & t225)) ^ t218;
    int t384 = regs.G0 = (regs.G0 = w61 & ~(regs.G0 = t209 ^ (regs.G0 = w7 & t333))) ^ t375;
    int t387 = regs.B0 = (regs.B0 = w7 & ~t226) ^ t226;
    int t388 = regs.H0 = t346 ^ (regs.H0 = w7 & t323);
    int t391 = regs.I0 = (regs.I0 = w7 & ~t222) ^ w39;
    int t392 = regs.U0 = w7 & ~t220;
    int t394 = regs.N0 = t388 ^ (regs.N0 = w61 & ~(regs.N0 = t362 ^ (regs.N0 = w7 & t362)));
    int t396 = regs.H0 = (regs.H0 = w7 & ~t228) ^ t226;
    int t397 = regs.R0 = w61 & (regs.R0 = (regs.R0 = w7 & t331) ^ t357);
    int t398 = regs.R0 = (regs.o0 = (regs.o0 = w7 & ~t351) ^ t345) ^ t397;
    int t399 = regs.o0 = w31 & ~(regs.o0 = (regs.o0 = w7 & t226) ^ t226);
    int t400 = regs.c1 = t216 ^ (regs.c1 = w7 & ~t226);
    int t401 = regs.V0 = (regs.V0 = w31 & (regs.V0 = w61 ^ (regs.V0 = w7 & t222))) ^ t392;
    int t403 = regs.U0 = (regs.U0 = w7 & ~w61) ^ w61;
    int t404 = regs.Z0 = w7 & ~t228;
    int t405 = regs.S0 = w7 & t216;
    int t406 = regs.Y0 = (regs.Y0 = w7 & t226) ^ w39;
    int t408 = regs.L0 = t343 ^ (regs.L0 = w7 & ~t354);
    int t410 = regs.Q0 = (regs.Q0 = ~(regs.Q0 = t315 ^ (regs.Q0 = w7 & t311)) & w61) ^ t408;
    // Masks over w5, w43 and w51, later selected by w27, w59 and w35 to build e0, U and g.
    int t412 = regs.L0 = w51 ^ (regs.L0 = w43 & ~w5);
    int t414 = regs.w0 = w43 & ~w5;
    int t416 = w51 ^ w5;
    regs.n0 = t416;
    int t418 = regs.P0 = w43 & ~t416;
    int t420 = regs.y0 = t416 ^ w43;
    int t422 = regs.X0 = w43 & ~t416;
    int t424 = regs.x1 = w43 & t416;
    int t425 = regs.O0 = t363 ^ w5;
    int t429 = ~w51 & w5;
    regs.y1 = t429;
    int t431 = regs.z1 = w43 & t429;
    int t432 = regs.w0 = t429 ^ t414;
    regs.y1 = w29 & ~w5;
    int t433 = w51 & w5;
    regs.A1 = t433;
    int t435 = ~t433 & w5;
    regs.B1 = t435;
    int t437 = w43 & ~t435;
    regs.C1 = t437;
    int t438 = (regs.B1 = w43 & ~t435) ^ t433;
    regs.B1 = t438;
    int t440 = regs.D1 = (regs.D1 = w43 & ~t433) ^ w5;
    int t442 = regs.E1 = w43 & t433;
    int t444 = regs.F1 = w43 & t433;
    int t445 = w51 | w5;
    regs.G1 = t445;
    int t446 = regs.E1 = t442 ^ t445;
    int t447 = regs.X0 = t422 ^ t445;
    int t449 = ~w5 & t445;
    regs.H1 = t449;
    int t451 = regs.I1 = (regs.I1 = w43 & ~t449) ^ w5;
    int t453 = regs.J1 = w59 & (regs.J1 = (regs.J1 = w43 & ~t449) ^ t433);
    int t454 = t445 ^ w43;
    regs.A1 = t454;
    int t456 = regs.K1 = t449 ^ (regs.K1 = w43 & w5);
    int t457 = regs.H1 = (regs.H1 = w43 & w5) ^ t416;
    // First write-back: e held word 4 and now holds t384 ^ w4. Later steps read the new value
    // through t458 (t501, t538, t655 and more), so this step must come before them; the original
    // w4 remains only in its local.
    int t458 = regs.e = t384 ^ w4;
    // w3 selects among the w57-group values here, and w25 combines the results into K, a and s
    // further down.
    int t461 = regs.o1 = t244 ^ (regs.o1 = t268 & ~w3);
    int t462 = regs.p1 = t272 ^ (regs.p1 = ~t283 & w3);
    int t464 = regs.m1 = t229 ^ (regs.m1 = w3 | t264);
    int t466 = regs.l1 = t272 ^ (regs.l1 = t280 & ~w3);
    int t467 = regs.p0 = t276 ^ (regs.p0 = w3 | t277);
    int t468 = regs.j1 = t254 ^ (regs.j1 = w3 | t251);
    int t469 = regs.d1 = t246 ^ (regs.d1 = t263 & ~w3);
    int t470 = regs.n1 = t271 ^ w3;
    // c is replaced by t410 ^ w2; t471 carries the new value to the m0 write near the end.
    int t471 = regs.c = t410 ^ w2;
    // k gets its new value with no local kept; where a bit of w1 is 0, t305 is XORed into t310,
    // and where it is 1 that bit of t310 passes unchanged.
    regs.k = (regs.s0 = t310 ^ (regs.s0 = t305 & ~w1)) ^ w10;
    // i0, g0 and i likewise become a circuit value XORed with their own words 60, 58 and 8; for g0
    // and i, w1 is ORed into the second term, so a set w1 bit flips that bit of t309 or t307.
    int t474 = regs.i0 = (regs.K0 = t303 ^ (regs.K0 = t294 & ~w1)) ^ w60;
    int t475 = regs.g0 = (regs.z0 = t309 ^ (regs.z0 = w1 | t308)) ^ w58;
    int t476 = regs.i = (regs.A0 = t307 ^ (regs.A0 = w1 | t306)) ^ w8;
    // From here w27 and w59 select among the w5/w43/w51 masks, and w35 selects again on top of
    // their results.
    int t478 = regs.A0 = w59 & ~(regs.A0 = t457 ^ (regs.A0 = w27 | t454));
    int t481 = regs.A0 = w35 & ~(regs.A0 = t478 ^ (regs.D1 = (regs.D1 = t440 & ~w27) ^ w51));
    int t482 = regs.D1 = w51 ^ (regs.D1 = ~w27 & t437);
    int t483 = regs.L0 = w59 & (regs.L0 = (regs.L0 = ~w27 & t412) ^ t420);
    int t484 = regs.y0 = (regs.y0 = ~w27 & t438) ^ t454;
    int t485 = regs.H1 = w59 & ~(regs.H1 = t451 ^ (regs.H1 = ~w27 & t454));
    int t486 = regs.z1 = t484 ^ (regs.z1 = w59 & ~(regs.z1 = t431 & ~w27));
    int t487 = regs.y0 = w27 & t275;
    // e0 becomes this nested selection XOR w56; the inner I1 writes are overwritten by the outer
    // one.
    regs.e0 = (regs.I1 = (regs.I1 = w35 & (regs.I1 = t482 ^ (regs.I1 = w59 & ~(regs.I1 = t456 ^ (regs.I1 = t432 & ~w27))))) ^ t486)
        ^ w56;
    int t488 = regs.C1 = w59 & ~(regs.C1 = t424 ^ (regs.C1 = ~w27 & t437));
    regs.U = (regs.A0 = (regs.J1 = (regs.G1 = t425 ^ (regs.G1 = t445 & ~w27)) ^ t453) ^ t481) ^ w46;
    int t489 = regs.L0 = w35 & ~(regs.L0 = (regs.X0 = (regs.X0 = w27 & t447) ^ t438) ^ t483);
    int t490 = regs.P0 = (regs.C1 = t488 ^ (regs.F1 = (regs.F1 = w27 | t444) ^ t438))
        ^ (regs.P0 = w35 & (regs.P0 = t446 ^ (regs.P0 = t418 & ~w27)));
    int t491 = t279 ^ (regs.C1 = w27 & t281);
    regs.C1 = t491;
    // t491 ^ (~w3 & t491) equals t491 & w3, so this term keeps t491's bits only where w3 is 1, and
    // w11 then masks it out where w11 is 1.
    int t492 = regs.E1 = w11 & ~(regs.E1 = t491 ^ (regs.E1 = ~w3 & t491));
    int t493 = regs.g = (regs.L0 = t489 ^ (regs.H1 = t485 ^ (regs.w0 = (regs.w0 = ~t432 & w27) ^ t454))) ^ w6;
    int t494 = regs.L0 = t241 & ~w27;
    int t495 = regs.H1 = w27 | t279;
    int t497 = regs.w0 = t370 & ~w25;
    int t498 = regs.A1 = t370 & ~w25;
    // K becomes (t462 ^ (~t464 & w25)) ^ w36; t499 then pairs with t458, the new e, in the masks
    // below.
    int t499 = (regs.m1 = t462 ^ (regs.m1 = ~t464 & w25)) ^ w36;
    regs.K = t499;
    int t501 = regs.m1 = ~t458 & t499;
    int t502 = regs.p1 = t458 | t499;
    int t504 = regs.C1 = t458 | t499;
    int t506 = regs.F1 = w25 | w9;
    int t507 = regs.p0 = t469 ^ (regs.p0 = ~t467 & w25);
    int t508 = regs.o1 = t470 ^ (regs.o1 = ~t461 & w25);
    regs.a = (regs.j1 = t466 ^ (regs.j1 = w25 & t468)) ^ w0;
    int t509 = regs.T0 = w23 & ~t383;
    int t510 = regs.V0 = w23 & ~t401;
    // w becomes t394 ^ w22, and the next steps mix it with t474, the new i0: t513 is their XOR,
    // t514 their OR, t518 their AND, and t516 = t514 & ~t511 keeps the bits set only in t474.
    int t511 = t394 ^ w22;
    regs.w = t511;
    int t513 = regs.N0 = t474 ^ t511;
    int t514 = t511 | t474;
    regs.j1 = t514;
    int t516 = regs.l1 = ~t511 & t514;
    int t517 = regs.n1 = t474 & ~t511;
    int t518 = t474 & t511;
    regs.d1 = t518;
    int t520 = regs.B1 = ~t518 & t511;
    int t523 = regs.X0 = ~t474 & t511;
    // Masks of w5, w21 and w29 go straight into registers; t528 = w5 & ~(w5 & ~w21) reduces to w5
    // & w21.
    int t526 = w5 & ~w21;
    regs.A0 = t526;
    regs.J1 = t526 ^ w29;
    int t528 = w5 & ~t526;
    regs.G1 = t528;
    int t530 = regs.O0 = w29 & ~t528;
    int t532 = w21 ^ w5;
    regs.x1 = t532;
    regs.I1 = (regs.I1 = w29 & t532) ^ t532;
    regs.z1 = (regs.z1 = w29 & ~t532) ^ t526;
    regs.A0 = (regs.A0 = w29 & ~t532) ^ w21;
    regs.D1 = w5 ^ (regs.D1 = w29 & w21);
    regs.K1 = t532 ^ (regs.K1 = w29 & w21);
    int t534 = w21 | w5;
    regs.x1 = t534;
    regs.F0 = t534 ^ w29;
    regs.x1 = (regs.x1 = w29 & ~t534) ^ t528;
    int t536 = ~w5 & w21;
    regs.z0 = t536;
    regs.D0 = w5 | t536;
    regs.O0 = t530 ^ t536;
    regs.z0 = w29 & (regs.z0 = w21 & w5);
    // u becomes t490 ^ w20; with t499 (new K) and t458 (new e) it forms the three-input masks t538
    // to t551.
    int t537 = t490 ^ w20;
    regs.u = t537;
    // (~t537 & t499) & ~t458 is set only where t499 is 1 and both t537 and t458 are 0.
    int t538 = regs.P0 = (regs.P0 = ~t537 & t499) & ~t458;
    int t539 = regs.K0 = t537 ^ t458;
    int t540 = ~t499 & t537;
    regs.m0 = t540;
    int t541 = regs.P0 = t538 ^ t540;
    int t542 = regs.m0 = t540 & ~t458;
    int t543 = t537 | t499;
    regs.s0 = t543;
    int t544 = regs.E0 = t543 ^ (regs.E0 = (regs.E0 = ~t537 & t543) | t458);
    int t545 = t499 & t537;
    regs.s0 = t545;
    int t546 = ~t545 & t537;
    regs.Q0 = t546;
    int t547 = regs.p1 = t502 ^ t546;
    int t548 = regs.m1 = t501 ^ t546;
    int t549 = regs.Q0 = t499 ^ (regs.Q0 = t546 | t458);
    int t550 = regs.h1 = (regs.h1 = t458 | t545) ^ t537;
    int t551 = regs.C1 = t545 ^ t504;
    // w19 with w57, w35, w27 and w3 builds the inputs of M, S, Q and y below, with w11 gating some
    // of them.
    int t554 = w19 & ~w57;
    regs.s0 = t554;
    int t555 = regs.y0 = t487 ^ t554;
    int t557 = regs.y0 = ~w3 & t555;
    int t558 = regs.s0 = t243 ^ (regs.s0 = t554 & ~w27);
    int t559 = regs.k1 = t241 ^ (regs.k1 = w19 & t241);
    int t561 = regs.y0 = w11 & ~(regs.y0 = (regs.k1 = ~w27 & t559) ^ t557);
    int t562 = regs.f1 = w19 & ~t243;
    int t563 = regs.k1 = t234 ^ w19;
    int t565 = regs.L0 = w11 & (regs.L0 = t558 ^ (regs.L0 = (regs.L0 = (regs.a1 = w19 & t234) ^ t494) | w3));
    int t568 = w57 ^ (regs.s0 = w19 & ~w35);
    regs.s0 = t568;
    int t569 = regs.a1 = t568 ^ w27;
    int t571 = regs.i1 = t275 ^ (regs.i1 = w19 & t275);
    int t573 = regs.i1 = (regs.i1 = t562 ^ (regs.i1 = ~w27 & t571)) | w3;
    int t575 = regs.f1 = (regs.f1 = w19 & ~t282) | w27;
    int t577 = regs.q0 = t234 ^ (regs.q0 = w19 & t275);
    int t579 = regs.q0 = t577 & ~w27;
    int t582 = regs.b1 = (regs.b1 = (regs.b1 = w19 & ~t281) ^ t281) | w27;
    int t583 = regs.u0 = t241 ^ (regs.u0 = w19 & ~t281);
    int t585 = regs.u0 = (regs.u0 = t583 & ~w27) ^ t563;
    // M becomes this value XOR w38; t586 is reused widely below, e.g. in the masks with t754 and
    // t647.
    int t586 = (regs.y0 = t561 ^ (regs.i1 = t573 ^ (regs.k1 = t279 ^ (regs.k1 = w19 & ~w27)))) ^ w38;
    regs.M = t586;
    int t587 = (regs.E1 = (regs.y0 = t585
        ^ (regs.y0 = (regs.y0 = (regs.y0 = ~(regs.y0 = t241 ^ (regs.y0 = w19 & ~t282)) & w27) ^ t568) & ~w3)) ^ t492) ^ w44;
    regs.S = t587;
    // (~t493 & t587) ^ t493 equals t493 | t587: bits 1,0 give 0^1=1, bits 0,1 give 1^0=1, bits 1,1
    // give 0^1=1 and bits 0,0 give 0.
    int t589 = regs.E1 = (regs.E1 = ~t493 & t587) ^ t493;
    int t590 = regs.y0 = t587 & t493;
    regs.u0 = t587 & t493;
    regs.s0 = t493 ^ t587;
    regs.e1 = t587 & t493;
    int t591 = regs.i1 = (regs.i1 = (regs.i1 = w19 & ~w35) ^ w35) & ~w3;
    int t592 = (regs.k1 = w19 & w35) ^ t282;
    regs.k1 = t592;
    // Q becomes t575 ^ t592 ^ t591 ^ t565 ^ w42; t593 then acts as a selector in the block that
    // builds t712 to t727.
    int t593 = regs.Q = (regs.L0 = (regs.i1 = (regs.f1 = t575 ^ t592) ^ t591) ^ t565) ^ w42;
    // y becomes a w11-gated term XOR a w3-ORed term XOR w24; t594 with t476 (new i) forms the AND,
    // OR and XOR masks on the next steps.
    int t594 = (regs.H1 = (regs.H1 = w11 & (regs.H1 = (regs.q0 = t579 ^ t592) ^ (regs.H1 = (regs.H1 = t592 ^ t495) & ~w3)))
        ^ (regs.b1 = (regs.b1 = (regs.b1 = t582 ^ (regs.t0 = t275 ^ (regs.t0 = w19 & ~t282))) | w3) ^ t569)) ^ w24;
    regs.y = t594;
    int t596 = regs.H1 = ~t476 & t594;
    int t597 = regs.b1 = t594 ^ t476;
    int t598 = t594 & t476;
    regs.a1 = t598;
    int t599 = regs.t0 = ~t598 & t476;
    int t600 = t476 | t594;
    regs.r0 = t600;
    int t601 = regs.q0 = ~t476 & t600;
    regs.s = t507 ^ w18;
    // Masks of w17 and w33 combined with w9, w25 and w1, with w63 as the last selector; they
    // produce O, E, A and m.
    int t605 = regs.p0 = w33 & ~w17;
    int t609 = regs.k1 = w9 & (regs.k1 = ~w33 & w17);
    int t613 = regs.k1 = ~w25 & t609;
    int t614 = w17 | w33;
    regs.L0 = t614;
    int t616 = ~w33 & t614;
    regs.i1 = t616;
    int t618 = t616 ^ t368;
    regs.q1 = t618;
    int t620 = regs.f1 = w25 | t618;
    int t622 = regs.v0 = w25 & t618;
    int t623 = regs.x0 = w1 & ~(regs.x0 = t370 ^ (regs.x0 = ~(regs.x0 = t616 ^ t366) & w25));
    int t625 = regs.r1 = w9 ^ (regs.r1 = (regs.r1 = t605 ^ (regs.r1 = w9 & ~t614)) & ~w25);
    int t626 = t614 ^ w9;
    regs.p0 = t626;
    int t627 = regs.f1 = w1 & ~(regs.f1 = t620 ^ t626);
    int t628 = regs.v0 = w1 & (regs.v0 = t622 ^ t626);
    int t630 = regs.i1 = w25 & t614;
    int t632 = regs.g1 = (regs.g1 = w1 & ~t614) ^ (regs.k1 = t613 ^ (regs.s1 = t614 ^ t372));
    int t634 = regs.g1 = t632 & ~w63;
    int t635 = w17 & w33;
    regs.k1 = t635;
    int t637 = regs.s1 = w9 & ~t635;
    int t639 = regs.x0 = (regs.x0 = (regs.s1 = (regs.s1 = t637 & ~w25) ^ t618) ^ t623) | w63;
    int t640 = ~t635 & w33;
    regs.s1 = t640;
    int t641 = regs.q1 = w9 ^ (regs.q1 = w25 | t640);
    int t642 = regs.A1 = w1 & ~(regs.A1 = (regs.C0 = t640 ^ t364) ^ t498);
    // O becomes this value XOR w40; t644 is used later in the u1, a1, M0, T0 and m0 writes.
    int t644 = regs.O = (regs.g1 = t634 ^ (regs.w0 = (regs.w0 = w1 & (regs.w0 = (regs.M0 = w17 ^ t365) ^ t497)) ^ t641)) ^ w40;
    int t645 = w17 ^ w33;
    regs.g1 = t645;
    int t646 = t628 ^ (regs.F1 = (regs.w0 = t645 ^ w9) ^ t506);
    regs.v0 = t646;
    // E becomes (t639 ^ t646) ^ w30; t647 then gates the t474/t514 masks further down.
    int t647 = (regs.x0 = t639 ^ t646) ^ w30;
    regs.E = t647;
    int t648 = regs.x0 = t514 & ~t647;
    regs.F1 = (regs.F1 = t647 | t516) & t586;
    int t650 = regs.w0 = ~t474 & t647;
    int t651 = regs.A1 = (regs.q1 = (regs.q1 = (regs.q1 = (regs.q1 = w9 & ~t645) ^ t645) & w25) ^ t626) ^ t642;
    int t652 = (regs.q1 = w9 & ~t645) ^ t635;
    regs.q1 = t652;
    int t653 = regs.k1 = ~w25 & t652;
    // A becomes this value XOR w26; t654 then combines with t458 and is masked by t475, the new
    // g0.
    int t654 = (regs.i1 = (regs.i1 = (regs.i1 = t625 ^ (regs.i1 = w1 & ~(regs.i1 = t652 ^ t630))) & w63) ^ t646) ^ w26;
    regs.A = t654;
    int t655 = t654 | t458;
    regs.i1 = t655;
    int t657 = regs.v0 = ~t475 & t655;
    int t658 = regs.r1 = (regs.r1 = t458 ^ t654) & ~t475;
    int t659 = regs.q1 = t654 | t458;
    int t661 = regs.p0 = (regs.p0 = t458 ^ (regs.p0 = t654 | t458)) | t475;
    // m becomes this value XOR w12; t662 later clears bits in t741, t742 and t747 through & ~t662.
    int t662 = regs.m = (regs.f1 = (regs.f1 = (regs.f1 = (regs.k1 = t653 ^ (regs.g1 = t640 ^ (regs.g1 = w9 & ~t645))) ^ t627) | w63)
        ^ t651) ^ w12;
    // q becomes t398 ^ w16; with t594 (new y) and t476 (new i) it forms the masks that the new G
    // selects later.
    int t663 = t398 ^ w16;
    regs.q = t663;
    int t666 = regs.R0 = t596 ^ (regs.R0 = ~t594 & t663);
    int t668 = regs.q0 = t601 ^ t663;
    int t669 = regs.f1 = t600 ^ t663;
    int t673 = regs.A1 = (regs.A1 = ~t600 & t663) ^ t600;
    int t674 = regs.k1 = t663 & t594;
    int t675 = regs.g1 = t476 ^ (regs.g1 = t663 & t594);
    int t679 = regs.s1 = t599 ^ (regs.s1 = ~t598 & t663);
    int t680 = regs.H1 = t663 & t596;
    int t681 = regs.t0 = t476 ^ (regs.t0 = t663 & t598);
    int t682 = regs.M0 = (regs.M0 = ~t600 & t663) ^ t598;
    int t683 = regs.C0 = t597 ^ (regs.C0 = ~t476 & t663);
    int t685 = regs.L0 = (regs.L0 = t663 & t594) ^ t600;
    int t686 = regs.G0 = (regs.G0 = ~t594 & t663) ^ t600;
    // w15 with the w7/w39/w61 masks builds Y, C, G and c0, with w31 and w23 gating parts of them.
    int t688 = regs.n0 = t406 ^ (regs.n0 = w15 | t381);
    int t692 = regs.W0 = t400 ^ (regs.W0 = t376 & ~w15);
    int t694 = regs.B0 = w31 & ~(regs.B0 = t381 ^ (regs.B0 = t387 & ~w15));
    int t696 = regs.o0 = w23 & (regs.o0 = (regs.U0 = t382 ^ (regs.U0 = ~t403 & w15)) ^ t399);
    int t697 = regs.H0 = t374 ^ (regs.H0 = w15 & t396);
    // Y becomes this value XOR w50; t698 with t458 and t654 then forms masks selected by t475 and
    // t593.
    int t698 = (regs.V0 = (regs.t1 = (regs.t1 = w31 & ~(regs.t1 = t405 ^ (regs.t1 = t373 & ~w15))) ^ t692) ^ t510) ^ w50;
    regs.Y = t698;
    int t701 = ~t458 & t698;
    regs.V0 = t701;
    int t703 = regs.t1 = t475 | t701;
    int t705 = t458 | t701;
    regs.W0 = t705;
    int t707 = (regs.S0 = ~t654 & t705) ^ t701;
    regs.S0 = t707;
    int t709 = regs.U0 = t475 | t707;
    int t710 = regs.q1 = t659 ^ t705;
    int t712 = regs.v1 = t655 ^ (regs.v1 = ~(regs.v1 = t701 ^ t654) & t475);
    int t715 = regs.v1 = ~t593 & t712;
    int t716 = regs.i1 = (regs.i1 = t654 | t701) ^ t705;
    int t717 = ~t698 & t458;
    regs.c1 = t717;
    int t719 = regs.Y0 = ~t654 & t717;
    int t721 = ~t717 & t458;
    regs.L1 = t721;
    // t1 and M1 are written through nested scratch values; only the outermost assignment stays in
    // each register.
    regs.t1 = (regs.M1 = t707 ^ (regs.M1 = t721 & t475)) ^ (regs.t1 = (regs.t1 = t703 ^ t721) & ~t593);
    int t723 = regs.M1 = (regs.M1 = (regs.M1 = (regs.M1 = (regs.M1 = t654 | t717) ^ t701) & ~t475) ^ t710) | t593;
    int t724 = regs.q1 = (regs.q1 = ~t654 & t717) ^ t458;
    int t725 = (regs.V0 = ~t654 & t717) ^ t717;
    regs.V0 = t725;
    int t726 = regs.S0 = (regs.S0 = (regs.S0 = ~t475 & t725) ^ t654) | t593;
    int t727 = regs.p0 = (regs.p0 = t661 ^ (regs.N1 = (regs.N1 = ~t654 & t698) ^ t721)) & ~t593;
    int t728 = t698 ^ t458;
    regs.N1 = t728;
    int t730 = regs.O1 = t654 | t728;
    int t731 = regs.Y0 = (regs.Y0 = (regs.Y0 = t719 ^ t728) | t475) ^ t724;
    int t732 = t698 & t458;
    regs.q1 = t732;
    int t733 = (regs.P1 = ~t654 & t732) ^ t717;
    regs.P1 = t733;
    regs.v0 = (regs.v0 = (regs.v0 = t733 ^ t657) & ~t593) ^ t731;
    int t734 = regs.r1 = (regs.r1 = t733 ^ t658) & ~t593;
    regs.S0 = (regs.P1 = (regs.P1 = (regs.P1 = ~t654 & t732) ^ t728) ^ t475) ^ t726;
    regs.M1 = (regs.q1 = (regs.q1 = t732 ^ t654) ^ t475) ^ t723;
    regs.v1 = (regs.U0 = (regs.q1 = (regs.q1 = t654 | t698) ^ t458) ^ t709) ^ t715;
    regs.p0 = (regs.U0 = (regs.U0 = (regs.U0 = (regs.U0 = ~t654 & t698) ^ t458) & ~t475) ^ t725) ^ t727;
    int t735 = t698 | t458;
    regs.U0 = t735;
    regs.O1 = t705 ^ (regs.O1 = (regs.O1 = t735 ^ t730) & ~t593);
    regs.r1 = t734 ^ (regs.U0 = t716 ^ (regs.U0 = (regs.U0 = t721 ^ (regs.U0 = t735 | t654)) & ~t475));
    int t737 = regs.U0 = w23 & (regs.U0 = t688 ^ (regs.U0 = w31 & ~(regs.U0 = t382 ^ (regs.U0 = w39 & ~w15))));
    // C becomes this value XOR w28; t738 selects among the u, K and e masks (t539, t541, t547 and
    // others).
    int t738 = (regs.T0 = (regs.B0 = (regs.J0 = t378 ^ w15) ^ t694) ^ t509) ^ w28;
    regs.C = t738;
    int t739 = regs.T0 = t541 ^ (regs.T0 = t539 & ~t738);
    int t741 = regs.T0 = t739 & ~t662;
    int t742 = regs.K0 = (regs.K0 = t549 ^ (regs.K0 = t738 & t539)) & ~t662;
    regs.B0 = ~t493 & t738;
    int t744 = t742 ^ (regs.E0 = t551 ^ (regs.E0 = ~t544 & t738));
    regs.K0 = t744;
    int t745 = regs.E0 = ~t475 & t744;
    int t746 = regs.K0 = ~t744 & t475;
    int t747 = (regs.C1 = (regs.C1 = t458 ^ (regs.C1 = ~t551 & t738)) & ~t662) ^ (regs.J0 = t541 ^ (regs.J0 = t738 & t547));
    regs.C1 = t747;
    // J becomes (t745 ^ t747) ^ w35; w35 is still the word loaded at the start because the local
    // never changes, although J itself held that word until now.
    regs.J = (regs.E0 = t745 ^ t747) ^ w35;
    // X becomes (t747 ^ t746) ^ w49; its new value t748 is used again at the very end with t772.
    int t748 = (regs.K0 = t747 ^ t746) ^ w49;
    regs.X = t748;
    regs.K0 = t589 & ~t738;
    int t749 = (regs.m1 = t662 | (regs.m1 = t547 ^ (regs.m1 = t548 | t738))) ^ (regs.p1 = t549 ^ (regs.p1 = t537 & ~t738));
    regs.m1 = t749;
    regs.p1 = t587 & ~t738;
    regs.Q0 = t474 & (regs.Q0 = t590 ^ (regs.Q0 = t589 & ~t738));
    int t750 = (regs.m0 = t550 ^ (regs.m0 = t738 & ~t542)) ^ t741;
    regs.T0 = t750;
    // l0 and b0 both come from t750 and t749, differing in whether t475 is ORed or ANDed into
    // t750, and are XORed with w63 and w53.
    regs.l0 = (regs.m0 = (regs.m0 = t475 | t750) ^ t749) ^ w63;
    regs.b0 = (regs.T0 = (regs.T0 = t750 & t475) ^ t749) ^ w53;
    int t751 = regs.Z0 = t374 ^ (regs.Z0 = w15 | t404);
    // G becomes this value XOR w32; t752 then selects, bit by bit, among the q, y and i masks on
    // the following steps.
    int t752 = (regs.o0 = (regs.u1 = t697 ^ (regs.u1 = w31 & ~(regs.u1 = w15 & t382))) ^ t696) ^ w32;
    regs.G = t752;
    regs.o0 = t663 ^ (regs.o0 = t752 & t600);
    // g1 = t683 ^ (t675 | t752) flips t683's bit wherever t752 is 1 and XORs in t675 where t752 is
    // 0; the neighbouring writes follow the same select pattern.
    regs.g1 = t683 ^ (regs.g1 = t675 | t752);
    regs.C0 = t669 ^ t752;
    regs.u1 = ~t644 & t752;
    regs.G0 = t673 ^ (regs.G0 = t686 & ~t752);
    regs.A1 = t600 ^ (regs.A1 = t666 & ~t752);
    regs.r0 = t663 & ~t752;
    regs.L0 = t598 ^ (regs.L0 = t685 | t752);
    regs.H1 = t681 ^ (regs.H1 = t752 & t680);
    regs.a1 = ~t644 & t752;
    regs.H0 = t682 ^ (regs.H0 = t669 | t752);
    regs.M0 = (regs.M0 = ~t644 & t752) ^ t644;
    regs.T0 = ~t644 & t752;
    regs.m1 = t679 ^ (regs.m1 = t752 & t679);
    regs.m0 = t471 & ~(regs.m0 = t644 & t752);
    regs.f1 = t668 ^ (regs.f1 = t669 & ~t752);
    regs.k1 = t597 ^ (regs.k1 = t752 & t674);
    regs.s1 = t681 ^ (regs.s1 = t679 | t752);
    regs.R0 = t597 ^ (regs.R0 = t666 & ~t752);
    // c0 becomes this value XOR w54; t754 and t586 (new M) then form the AND and AND-NOT masks
    // stored below.
    int t754 = (regs.U0 = (regs.I0 = (regs.I0 = w31 & (regs.I0 = t382 ^ (regs.I0 = t391 & ~w15))) ^ t751) ^ t737) ^ w54;
    regs.c0 = t754;
    regs.U0 = (regs.U0 = t586 & ~t754) ^ t754;
    regs.I0 = t647 & ~(regs.I0 = t754 ^ t586);
    regs.Z0 = t586 & t754;
    regs.w1 = t586 & ~t754;
    regs.b1 = t586 & ~t754;
    regs.t0 = t586 & t754;
    // o becomes t508 ^ w14; t755 then masks the t474/t511 combinations, gated by t647 and t586 and
    // finally by t493.
    int t755 = t508 ^ w14;
    regs.o = t755;
    // t514 ^ (t755 | t514) equals t755 & ~t514, the bits set in t755 but in neither t474 nor t511.
    int t756 = regs.o1 = t514 ^ (regs.o1 = t755 | t514);
    int t757 = regs.q0 = (regs.q0 = t513 & ~t755) & t647;
    int t758 = t518 ^ (regs.h1 = t755 | t474);
    regs.h1 = t758;
    regs.x0 = t586 & ~(regs.x0 = t758 ^ t648);
    int t759 = regs.y0 = t755 | t513;
    int t760 = regs.C1 = t647 & ~(regs.C1 = t517 ^ (regs.C1 = t755 | t474));
    int t761 = regs.E0 = t759 ^ (regs.E0 = t647 & ~(regs.E0 = t755 | t474));
    int t762 = t517 ^ t755;
    regs.y0 = t762;
    regs.J0 = t647 & ~t762;
    int t763 = regs.w0 = t762 ^ t650;
    int t764 = t517 ^ (regs.y0 = t474 & ~t755);
    regs.y0 = t764;
    regs.P0 = t764 & t647;
    int t766 = regs.y0 = (regs.y0 = t756 ^ (regs.y0 = t586 & (regs.y0 = t764 & ~t647))) | t493;
    int t767 = regs.o1 = t647 & t755;
    int t768 = regs.n1 = t513 ^ (regs.n1 = t517 & ~t755);
    int t769 = regs.q0 = t586 & ~(regs.q0 = t757 ^ (regs.n0 = t520 ^ (regs.n0 = t514 & ~t755)));
    int t770 = t514 ^ (regs.n0 = t755 | t474);
    regs.n0 = t770;
    int t771 = regs.q0 = t769 ^ (regs.j1 = t768 ^ (regs.j1 = ~t770 & t647));
    regs.n0 = t763 ^ (regs.n0 = t586 & ~(regs.n0 = t516 ^ (regs.n0 = t647 | t770)));
    regs.w0 = (regs.w0 = (regs.w0 = t586 & (regs.w0 = t523 ^ (regs.w0 = ~(regs.w0 = t474 & ~t755) & t647))) ^ t767) | t493;
    // d0 becomes this combination XOR w55; the inner C1 and o1 writes are overwritten by the outer
    // ones.
    regs.d0 = (regs.C1 = t771
        ^ (regs.C1 = (regs.C1 = t761 ^ (regs.C1 = t586 & (regs.C1 = t760 ^ (regs.o1 = t518 ^ (regs.o1 = t513 & ~t755))))) & ~t493))
        ^ w55;
    // H, which held word 33, becomes this value XOR w33; its new value t772 is combined with t748
    // (new X) in the last two writes.
    int t772 = (regs.y0 = (regs.C1 = (regs.C1 = (regs.C1 = ~(regs.C1 = t513 ^ (regs.C1 = t474 & ~t755)) & t647) ^ t758) ^ t586) ^ t766)
        ^ w33;
    regs.H = t772;
    // These last two writes leave y0 and C1 with their final values for this call; every earlier
    // write to them is overwritten.
    regs.y0 = ~t772 & t748;
    regs.C1 = t772 ^ t748;
  }
}
