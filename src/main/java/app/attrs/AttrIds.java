/*
 * Defines two groups of int constants that only make sense in pairs. The STYLEABLE_ arrays are
 * ordered lists of attribute resource ids. The ATTR_ values are zero-based positions into such an
 * array. Reading an attribute means evaluating array[position]; the class does no lookup itself
 * and has no methods. A position counts only within its own array, so small numbers such as 0, 1
 * and 2 recur under many names, and one resource id can sit at different positions in different
 * arrays.
 */
package app.attrs;

/**
 * Every member is a static final field, so nothing here needs an instance. The ATTR_ fields are
 * compile-time constants, which Java copies into the bytecode of each class that reads them. After
 * one of their values changes, every class using it must be recompiled, or it keeps the old
 * number. The arrays are not compile-time constants; they are built once, when this class is
 * initialised.
 */
public final class AttrIds {

    // Positions of single attributes within the attribute id arrays below.
    public static final int ATTR_A0 = 8;
    /**
     * The fields are ordered by name, not by value, so neighbours do not form a sequence: ATTR_A0
     * is 8, ATTR_A3 is 7 and ATTR_A5 is 14. To find the names that share a value, search by value
     * rather than reading down the list.
     */
    public static final int ATTR_A3 = 7;
    public static final int ATTR_A5 = 14;
    public static final int ATTR_A6 = 23;
    public static final int ATTR_B0 = 9;
    /**
     * ATTR_B3 holds the same value as ATTR_A0 (8), and values repeat like this throughout the
     * class. A value therefore cannot be mapped back to a single name. A switch with case labels
     * for two of these names holding equal values fails to compile with a duplicate case label.
     */
    public static final int ATTR_B3 = 8;
    public static final int ATTR_B5 = 15;
    public static final int ATTR_B6 = 24;
    public static final int ATTR_C0 = 10;
    public static final int ATTR_C3 = 9;
    public static final int ATTR_C5 = 16;
    public static final int ATTR_C6 = 25;
    public static final int ATTR_D0 = 11;
    /**
     * Position 0 selects the first entry, which exists in every array here except STYLEABLE_d.
     * That array has length zero, so reading it at 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_D4 = 0;
    public static final int ATTR_D5 = 17;
    public static final int ATTR_D6 = 26;
    public static final int ATTR_E = 0;
    public static final int ATTR_E0 = 12;
    public static final int ATTR_E5 = 18;
    public static final int ATTR_E6 = 27;
    public static final int ATTR_F = 1;
    public static final int ATTR_F0 = 13;
    public static final int ATTR_F3 = 0;
    public static final int ATTR_F5 = 19;
    public static final int ATTR_F6 = 28;
    public static final int ATTR_G = 2;
    public static final int ATTR_G0 = 14;
    public static final int ATTR_G3 = 1;
    public static final int ATTR_G4 = 0;
    public static final int ATTR_G5 = 20;
    public static final int ATTR_G6 = 29;
    public static final int ATTR_H = 3;
    public static final int ATTR_H0 = 15;
    public static final int ATTR_H3 = 2;
    public static final int ATTR_H4 = 1;
    public static final int ATTR_H5 = 21;
    public static final int ATTR_H6 = 30;
    public static final int ATTR_I = 4;
    public static final int ATTR_I0 = 16;
    public static final int ATTR_I2 = 0;
    public static final int ATTR_I4 = 2;
    public static final int ATTR_I5 = 22;
    public static final int ATTR_I6 = 31;
    public static final int ATTR_J = 5;
    public static final int ATTR_J0 = 17;
    public static final int ATTR_J2 = 1;
    public static final int ATTR_J4 = 3;
    public static final int ATTR_J5 = 23;
    public static final int ATTR_J6 = 32;
    public static final int ATTR_K = 6;
    public static final int ATTR_K0 = 18;
    public static final int ATTR_K2 = 2;
    public static final int ATTR_K3 = 0;
    public static final int ATTR_K4 = 4;
    public static final int ATTR_K5 = 24;
    public static final int ATTR_K6 = 33;
    public static final int ATTR_L = 7;
    public static final int ATTR_L0 = 19;
    public static final int ATTR_L3 = 1;
    public static final int ATTR_L4 = 5;
    public static final int ATTR_L5 = 25;
    public static final int ATTR_L6 = 34;
    public static final int ATTR_M = 8;
    public static final int ATTR_M0 = 20;
    /**
     * ATTR_M1 and ATTR_M2 both hold 0, like many other names such as ATTR_E, ATTR_U and ATTR_l. A
     * reader cannot tell from the value alone which array a position was meant for.
     */
    public static final int ATTR_M1 = 0;
    public static final int ATTR_M2 = 0;
    public static final int ATTR_M4 = 6;
    public static final int ATTR_M6 = 35;
    public static final int ATTR_N = 9;
    public static final int ATTR_N0 = 21;
    public static final int ATTR_N1 = 1;
    public static final int ATTR_N2 = 1;
    public static final int ATTR_N3 = 0;
    public static final int ATTR_N4 = 7;
    public static final int ATTR_N5 = 0;
    public static final int ATTR_N6 = 36;
    public static final int ATTR_O = 10;
    public static final int ATTR_O0 = 22;
    public static final int ATTR_O2 = 2;
    public static final int ATTR_O3 = 1;
    public static final int ATTR_O4 = 8;
    public static final int ATTR_O5 = 1;
    public static final int ATTR_O6 = 37;
    public static final int ATTR_P = 11;
    public static final int ATTR_P0 = 23;
    public static final int ATTR_P1 = 0;
    public static final int ATTR_P2 = 3;
    public static final int ATTR_P4 = 9;
    public static final int ATTR_P5 = 2;
    public static final int ATTR_P6 = 38;
    public static final int ATTR_Q0 = 24;
    public static final int ATTR_Q1 = 1;
    public static final int ATTR_Q2 = 4;
    public static final int ATTR_Q3 = 0;
    public static final int ATTR_Q5 = 3;
    public static final int ATTR_Q6 = 39;
    public static final int ATTR_R0 = 25;
    public static final int ATTR_R1 = 2;
    public static final int ATTR_R2 = 5;
    public static final int ATTR_R3 = 1;
    public static final int ATTR_R5 = 4;
    public static final int ATTR_R6 = 40;
    public static final int ATTR_S0 = 26;
    public static final int ATTR_S1 = 3;
    public static final int ATTR_S2 = 6;
    public static final int ATTR_S3 = 2;
    public static final int ATTR_S5 = 5;
    public static final int ATTR_S6 = 41;
    public static final int ATTR_T0 = 27;
    public static final int ATTR_T1 = 4;
    public static final int ATTR_T2 = 7;
    public static final int ATTR_T5 = 6;
    public static final int ATTR_T6 = 42;
    public static final int ATTR_U = 0;
    public static final int ATTR_U0 = 28;
    public static final int ATTR_U1 = 5;
    public static final int ATTR_U2 = 8;
    public static final int ATTR_U3 = 0;
    public static final int ATTR_U4 = 0;
    public static final int ATTR_U5 = 7;
    public static final int ATTR_U6 = 43;
    public static final int ATTR_V = 1;
    public static final int ATTR_V0 = 29;
    public static final int ATTR_V1 = 6;
    public static final int ATTR_V2 = 9;
    public static final int ATTR_V3 = 1;
    public static final int ATTR_V4 = 1;
    public static final int ATTR_V5 = 8;
    public static final int ATTR_V6 = 44;
    public static final int ATTR_W = 2;
    public static final int ATTR_W0 = 30;
    public static final int ATTR_W1 = 7;
    public static final int ATTR_W2 = 10;
    public static final int ATTR_W3 = 2;
    public static final int ATTR_W4 = 2;
    public static final int ATTR_W5 = 9;
    public static final int ATTR_W6 = 45;
    public static final int ATTR_X = 3;
    public static final int ATTR_X0 = 31;
    /**
     * ATTR_X1 is 28, while ATTR_W1 holds 7. Reading with 28 needs an array of at least 29 entries.
     * STYLEABLE_a has exactly 29, so 28 is its last position and yields 2130969824 there. Any
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_X1 = 28;
    public static final int ATTR_X2 = 11;
    public static final int ATTR_X4 = 3;
    public static final int ATTR_X5 = 10;
    public static final int ATTR_X6 = 46;
    public static final int ATTR_Y = 4;
    public static final int ATTR_Y0 = 32;
    public static final int ATTR_Y1 = 29;
    public static final int ATTR_Y2 = 12;
    public static final int ATTR_Y4 = 4;
    public static final int ATTR_Y5 = 12;
    public static final int ATTR_Y6 = 47;
    public static final int ATTR_Z = 5;
    public static final int ATTR_Z0 = 33;
    public static final int ATTR_Z1 = 30;
    public static final int ATTR_Z2 = 13;
    public static final int ATTR_Z3 = 0;
    public static final int ATTR_Z4 = 5;
    public static final int ATTR_Z5 = 14;
    public static final int ATTR_Z6 = 48;
    public static final int ATTR_a0 = 6;
    public static final int ATTR_a1 = 34;
    public static final int ATTR_a2 = 31;
    public static final int ATTR_a3 = 14;
    public static final int ATTR_a4 = 1;
    public static final int ATTR_a5 = 6;
    /**
     * From here the 7-suffixed names run from 49 (ATTR_a7) up to 66 (ATTR_p7). Such positions fit
     * only the longest arrays in the class, for example STYLEABLE_c6, STYLEABLE_C, STYLEABLE_B1,
     * STYLEABLE_C1, STYLEABLE_E1 and STYLEABLE_A2.
     */
    public static final int ATTR_a7 = 49;
    public static final int ATTR_b0 = 7;
    public static final int ATTR_b1 = 35;
    public static final int ATTR_b2 = 32;
    public static final int ATTR_b3 = 15;
    public static final int ATTR_b4 = 2;
    public static final int ATTR_b5 = 7;
    public static final int ATTR_b6 = 0;
    public static final int ATTR_b7 = 50;
    public static final int ATTR_c0 = 8;
    public static final int ATTR_c1 = 36;
    public static final int ATTR_c2 = 35;
    public static final int ATTR_c3 = 16;
    public static final int ATTR_c4 = 3;
    public static final int ATTR_c7 = 51;
    public static final int ATTR_d0 = 9;
    public static final int ATTR_d1 = 37;
    public static final int ATTR_d2 = 36;
    public static final int ATTR_d3 = 19;
    public static final int ATTR_d4 = 4;
    public static final int ATTR_d6 = 0;
    public static final int ATTR_d7 = 52;
    public static final int ATTR_e0 = 10;
    public static final int ATTR_e1 = 39;
    public static final int ATTR_e3 = 20;
    public static final int ATTR_e6 = 1;
    public static final int ATTR_e7 = 53;
    public static final int ATTR_f0 = 11;
    public static final int ATTR_f1 = 40;
    public static final int ATTR_f2 = 0;
    public static final int ATTR_f6 = 2;
    public static final int ATTR_f7 = 54;
    public static final int ATTR_g0 = 12;
    public static final int ATTR_g1 = 41;
    public static final int ATTR_g3 = 0;
    public static final int ATTR_g6 = 3;
    public static final int ATTR_g7 = 55;
    public static final int ATTR_h0 = 13;
    public static final int ATTR_h2 = 0;
    public static final int ATTR_h3 = 1;
    public static final int ATTR_h6 = 4;
    public static final int ATTR_h7 = 56;
    public static final int ATTR_i0 = 14;
    public static final int ATTR_i1 = 0;
    public static final int ATTR_i2 = 1;
    public static final int ATTR_i3 = 2;
    public static final int ATTR_i6 = 5;
    public static final int ATTR_i7 = 59;
    public static final int ATTR_j0 = 15;
    public static final int ATTR_j1 = 1;
    public static final int ATTR_j5 = 0;
    public static final int ATTR_j6 = 6;
    public static final int ATTR_j7 = 60;
    public static final int ATTR_k0 = 16;
    public static final int ATTR_k1 = 2;
    public static final int ATTR_k3 = 1;
    public static final int ATTR_k6 = 7;
    public static final int ATTR_k7 = 61;
    public static final int ATTR_l = 0;
    public static final int ATTR_l0 = 17;
    public static final int ATTR_l1 = 3;
    public static final int ATTR_l3 = 2;
    public static final int ATTR_l6 = 8;
    public static final int ATTR_l7 = 62;
    public static final int ATTR_m = 1;
    public static final int ATTR_m0 = 18;
    public static final int ATTR_m1 = 4;
    public static final int ATTR_m2 = 0;
    public static final int ATTR_m3 = 3;
    public static final int ATTR_m5 = 0;
    public static final int ATTR_m6 = 9;
    public static final int ATTR_m7 = 63;
    public static final int ATTR_n = 2;
    public static final int ATTR_n0 = 19;
    public static final int ATTR_n1 = 5;
    public static final int ATTR_n2 = 1;
    public static final int ATTR_n3 = 4;
    public static final int ATTR_n5 = 1;
    public static final int ATTR_n6 = 10;
    public static final int ATTR_n7 = 64;
    public static final int ATTR_o = 3;
    public static final int ATTR_o0 = 20;
    public static final int ATTR_o1 = 6;
    public static final int ATTR_o2 = 2;
    public static final int ATTR_o3 = 6;
    public static final int ATTR_o5 = 2;
    public static final int ATTR_o6 = 11;
    public static final int ATTR_o7 = 65;
    public static final int ATTR_p = 4;
    public static final int ATTR_p3 = 7;
    public static final int ATTR_p5 = 3;
    public static final int ATTR_p6 = 12;
    /**
     * 66 is the largest position held by any constant in the class. STYLEABLE_c6 has exactly 67
     * entries, so 66 is its last valid position and reads 2130969678 there. A value one higher
     * would already be past its end.
     */
    public static final int ATTR_p7 = 66;
    public static final int ATTR_q = 5;
    public static final int ATTR_q3 = 8;
    public static final int ATTR_q5 = 4;
    public static final int ATTR_q6 = 13;
    public static final int ATTR_r = 6;
    public static final int ATTR_r1 = 0;
    public static final int ATTR_r3 = 9;
    public static final int ATTR_r5 = 5;
    public static final int ATTR_r6 = 14;
    /**
     * The 7-suffixed names restart at 0 here (ATTR_r7 = 0, ATTR_s7 = 1, ATTR_t7 = 2). A shared
     * suffix therefore implies neither a shared array nor a shared range of values.
     */
    public static final int ATTR_r7 = 0;
    public static final int ATTR_s = 7;
    public static final int ATTR_s0 = 0;
    public static final int ATTR_s1 = 1;
    public static final int ATTR_s5 = 6;
    public static final int ATTR_s6 = 15;
    public static final int ATTR_s7 = 1;
    public static final int ATTR_t0 = 1;
    public static final int ATTR_t3 = 0;
    public static final int ATTR_t5 = 7;
    public static final int ATTR_t6 = 16;
    public static final int ATTR_t7 = 2;
    public static final int ATTR_u0 = 2;
    public static final int ATTR_u1 = 0;
    public static final int ATTR_u3 = 1;
    public static final int ATTR_u5 = 8;
    public static final int ATTR_u6 = 17;
    public static final int ATTR_v = 0;
    public static final int ATTR_v0 = 3;
    public static final int ATTR_v1 = 1;
    public static final int ATTR_v3 = 2;
    public static final int ATTR_v5 = 9;
    public static final int ATTR_v6 = 18;
    public static final int ATTR_w = 1;
    public static final int ATTR_w0 = 4;
    public static final int ATTR_w1 = 2;
    public static final int ATTR_w3 = 3;
    public static final int ATTR_w5 = 10;
    public static final int ATTR_w6 = 19;
    public static final int ATTR_x = 2;
    public static final int ATTR_x0 = 5;
    public static final int ATTR_x3 = 4;
    public static final int ATTR_x4 = 0;
    public static final int ATTR_x5 = 11;
    public static final int ATTR_x6 = 20;
    public static final int ATTR_y0 = 6;
    public static final int ATTR_y3 = 5;
    public static final int ATTR_y5 = 12;
    public static final int ATTR_y6 = 21;
    public static final int ATTR_z0 = 7;
    public static final int ATTR_z3 = 6;
    public static final int ATTR_z5 = 13;
    /**
     * The position constants end here. Nothing in the class ties an ATTR_ field to a particular
     * STYLEABLE_ array; the pairing exists only where the two are used together. Check a position
     * against the length and contents of the array it is meant for.
     */
    public static final int ATTR_z6 = 22;
    // Sets of attribute resource ids.
    public static final int[] STYLEABLE_a = new int[]{2130968644, 2130968651, 2130968652, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968914, 2130968933, 2130968934, 2130968993, 2130969125, 2130969133, 2130969139, 2130969140, 2130969144, 2130969164, 2130969186, 2130969312, 2130969457, 2130969505, 2130969514, 2130969515, 2130969671, 2130969675, 2130969809, 2130969824};
    /**
     * A one-entry array, so only position 0 is valid. Its id, 16842931, is also the first entry of
     * STYLEABLE_G1, STYLEABLE_C2 and STYLEABLE_q4, so position 0 reads it from all four.
     */
    public static final int[] STYLEABLE_b = new int[]{16842931};
    /**
     * Holds one id, 16843071, which recurs at other positions elsewhere: 0 in STYLEABLE_q0, 3 in
     * STYLEABLE_c6, 4 in STYLEABLE_v7, 11 in STYLEABLE_B1 and STYLEABLE_E1, and 16 in
     * STYLEABLE_C1. A position taken from one array does not carry over to another.
     */
    public static final int[] STYLEABLE_c = new int[]{16843071};
    /**
     * Has length zero. A loop over it runs zero times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_d = new int[0];
    /**
     * Five of these six ids also appear in STYLEABLE_a; only 2130968805 does not. Their positions
     * match only at first: both arrays start with 2130968644 at 0 and 2130968651 at 1. After that
     * they diverge, with 2130969125 at 3 here and 13 there, and 2130969824 at 5 here and 28 there.
     */
    public static final int[] STYLEABLE_e = new int[]{2130968644, 2130968651, 2130968805, 2130969125, 2130969675, 2130969824};
    public static final int[] STYLEABLE_f = new int[]{2130969016, 2130969170};
    public static final int[] STYLEABLE_g = new int[]{16842994, 2130968716, 2130968717, 2130969301, 2130969302, 2130969453, 2130969608, 2130969621};
    /**
     * Holds the same six ids in the same order as STYLEABLE_e5, so any position from 0 to 5 reads
     * the same id from either. They are still two distinct array objects.
     */
    public static final int[] STYLEABLE_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is at position 1 here but at position 0 in STYLEABLE_j and in the one-entry
     * STYLEABLE_f5.
     */
    public static final int[] STYLEABLE_i = new int[]{16842960, 16843161};
    public static final int[] STYLEABLE_j = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_k = new int[]{16842964, 16843919, 16844096, 2130968993, 2130969017, 2130969291, 2130969292, 2130969658};
    public static final int[] STYLEABLE_t = new int[]{2130969651, 2130969652, 2130969654, 2130969655};
    public static final int[] STYLEABLE_u = new int[]{2130969283, 2130969284, 2130969285};
    public static final int[] STYLEABLE_y = new int[]{16843033, 2130969641, 2130969806, 2130969808};
    public static final int[] STYLEABLE_z = new int[]{16843074, 2130969802, 2130969803, 2130969804};
    public static final int[] STYLEABLE_A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Has 22 entries, positions 0 to 21. The ids 2130969100, 2130969109, 2130969717 and 2130969773
     * also form the last four entries of STYLEABLE_M5. Here they are at positions 16, 17, 20 and
     * 21; there they are at 12 to 15.
     */
    public static final int[] STYLEABLE_B = new int[]{16842804, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968973, 2130968974, 2130968975, 2130968976, 2130968978, 2130968979, 2130968980, 2130968981, 2130968997, 2130969068, 2130969100, 2130969109, 2130969212, 2130969294, 2130969717, 2130969773};
    public static final int[] STYLEABLE_C = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968619, 2130968620, 2130968621, 2130968622, 2130968637, 2130968691, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968719, 2130968720, 2130968747, 2130968757, 2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824, 2130968825, 2130968842, 2130968844, 2130968855, 2130968885, 2130968930, 2130968931, 2130968932, 2130968936, 2130968941, 2130968985, 2130968986, 2130968989, 2130968990, 2130968991, 2130969139, 2130969157, 2130969297, 2130969298, 2130969299, 2130969300, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969482, 2130969483, 2130969484, 2130969504, 2130969506, 2130969543, 2130969549, 2130969550, 2130969551, 2130969585, 2130969586, 2130969588, 2130969589, 2130969633, 2130969634, 2130969682, 2130969740, 2130969742, 2130969743, 2130969744, 2130969746, 2130969747, 2130969748, 2130969749, 2130969760, 2130969761, 2130969828, 2130969829, 2130969831, 2130969832, 2130969877, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901};
    public static final int[] STYLEABLE_D = new int[]{2130968645, 2130968655, 2130968656, 2130968658, 2130968659, 2130968660, 2130969141, 2130969142, 2130969360, 2130969463, 2130969875, 2130969876};
    public static final int[] STYLEABLE_Q = new int[]{16843065, 2130969131, 2130969165, 2130969412, 2130969600, 2130969603, 2130969840, 2130969843, 2130969845};
    public static final int[] STYLEABLE_R = new int[]{2130968653, 2130968993, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969134, 2130969456, 2130969475, 2130969477, 2130969478};
    public static final int[] STYLEABLE_S = new int[]{16843072, 2130969180};
    /**
     * Has 22 entries. Positions 13 to 19 hold, in the same order, the seven ids that make up all
     * of STYLEABLE_u2. A u2 position plus 13 therefore gives the same id here, e.g. 2130969475 at
     * 3 in u2 and 16 here.
     */
    public static final int[] STYLEABLE_T = new int[]{16843039, 16843040, 16843840, 2130968653, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968684, 2130968685, 2130968686, 2130969116, 2130969317, 2130969318, 2130969319, 2130969475, 2130969477, 2130969478, 2130969481, 2130969594, 2130969597};
    public static final int[] STYLEABLE_p0 = new int[]{2130968623};
    public static final int[] STYLEABLE_q0 = new int[]{16843071, 16843072, 2130968723, 2130968724, 2130968725, 2130968727, 2130968728, 2130968729, 2130968876, 2130968877, 2130968879, 2130968880, 2130968882};
    public static final int[] STYLEABLE_r0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968750, 2130968751, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968773, 2130968774, 2130968775, 2130968777, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130969008, 2130969132, 2130969145, 2130969149, 2130969573, 2130969594, 2130969597, 2130969605, 2130969763, 2130969778};
    public static final int[] STYLEABLE_h1 = new int[]{2130968749, 2130968769, 2130968770, 2130968771, 2130969591, 2130969622, 2130969623};
    public static final int[] STYLEABLE_p1 = new int[]{2130969166, 2130969168, 2130969169};
    public static final int[] STYLEABLE_q1 = new int[]{2130968794, 2130968797};
    public static final int[] STYLEABLE_t1 = new int[]{2130968795, 2130969348, 2130969592};
    public static final int[] STYLEABLE_x1 = new int[]{2130968809, 2130968810, 2130968811, 2130968883, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969033, 2130969111, 2130969363, 2130969580, 2130969582, 2130969659, 2130969809, 2130969813, 2130969814, 2130969821, 2130969827};
    public static final int[] STYLEABLE_y1 = new int[]{2130969221, 2130969222};
    public static final int[] STYLEABLE_z1 = new int[]{16843173, 16843551, 16844359, 2130968624, 2130969208};
    public static final int[] STYLEABLE_A1 = new int[]{16843015, 2130968714, 2130968721, 2130968722};
    /**
     * Shares its first thirteen ids, positions 0 to 12, with STYLEABLE_E1. E1 then inserts
     * 16843189 and 16843190, so 16843551 is at 13 here and at 15 there. E1 also lacks 2130969241
     * and 2130969264, both present here, which shifts the later positions again.
     */
    public static final int[] STYLEABLE_B1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628, 2130968673, 2130968674, 2130968675, 2130968743, 2130968863, 2130968864, 2130968972, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969121, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969286, 2130969447, 2130969448, 2130969490, 2130969497, 2130969502, 2130969536, 2130969537, 2130969538, 2130969848, 2130969850, 2130969852, 2130969882};
    /**
     * Lists 2130969282 between 2130969281 and 2130969286, an id that neither STYLEABLE_B1 nor
     * STYLEABLE_E1 contains. Its opening ids also differ from B1: 16842965 to 16842969 appear here
     * and 16842960 does not. Its positions cannot be borrowed from either array.
     */
    public static final int[] STYLEABLE_C1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968673, 2130968674, 2130968675, 2130968743, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968860, 2130968863, 2130968864, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969121, 2130969215, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969282, 2130969286};
    public static final int[] STYLEABLE_D1 = new int[]{2130968866, 2130969501};
    public static final int[] STYLEABLE_E1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628, 2130968673, 2130968674, 2130968675, 2130968743, 2130968859, 2130968863, 2130968864, 2130968929, 2130968972, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969121, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969286, 2130969447, 2130969448, 2130969490, 2130969497, 2130969502, 2130969538, 2130969850, 2130969852};
    public static final int[] STYLEABLE_F1 = new int[]{2130969207, 2130969657};
    public static final int[] STYLEABLE_G1 = new int[]{16842931, 2130969218, 2130969219, 2130969220, 2130969269, 2130969279, 2130969280};
    public static final int[] STYLEABLE_H1 = new int[]{2130968635, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968915, 2130968916, 2130968917, 2130969410};
    public static final int[] STYLEABLE_I1 = new int[]{2130968633, 2130968634, 2130968662, 2130968817, 2130968977, 2130969115, 2130969632, 2130969785};
    /**
     * Holds only 2130968993. The same id is at position 1 in STYLEABLE_R and STYLEABLE_K1, at 4 in
     * STYLEABLE_O1 and at 12 in STYLEABLE_a.
     */
    public static final int[] STYLEABLE_J1 = new int[]{2130968993};
    public static final int[] STYLEABLE_K1 = new int[]{2130968808, 2130968993, 2130969027, 2130969132, 2130969605, 2130969609};
    public static final int[] STYLEABLE_L1 = new int[]{2130968676, 2130968677};
    public static final int[] STYLEABLE_O1 = new int[]{16842766, 2130968653, 2130968654, 2130968690, 2130968993, 2130969008, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969132, 2130969143, 2130969362, 2130969512, 2130969573, 2130969594, 2130969597, 2130969605, 2130969869};
    /**
     * Its single id, 2130968676, is also position 0 of STYLEABLE_L1, so position 0 reads the same
     * id from both. Position 1, valid in L1, is out of range here.
     */
    public static final int[] STYLEABLE_e2 = new int[]{2130968676};
    public static final int[] STYLEABLE_g2 = new int[]{2130969197, 2130969295};
    /**
     * Seven consecutive ids from 2130969101 to 2130969107, so within this array the position
     * equals the id minus 2130969101. STYLEABLE_k2 holds none of these, though it holds the
     * neighbours 2130969099 and 2130969108.
     */
    public static final int[] STYLEABLE_j2 = new int[]{2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107};
    public static final int[] STYLEABLE_k2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969099, 2130969108, 2130969109, 2130969110, 2130969857};
    public static final int[] STYLEABLE_l2 = new int[]{16843017, 16843264, 2130969112};
    /**
     * STYLEABLE_q2 is this array without its middle entry. 16842755 is at 0 in both, but 16842961
     * moves from 2 here to 1 there.
     */
    public static final int[] STYLEABLE_p2 = new int[]{16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_q2 = new int[]{16842755, 16842961};
    public static final int[] STYLEABLE_r2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_s2 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_t2 = new int[]{2130968626, 2130968687, 2130968708, 2130968884, 2130968905, 2130969158, 2130969159, 2130969160, 2130969161, 2130969473, 2130969575, 2130969576, 2130969577, 2130969884};
    public static final int[] STYLEABLE_u2 = new int[]{2130969317, 2130969318, 2130969319, 2130969475, 2130969477, 2130969478, 2130969481};
    public static final int[] STYLEABLE_v2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968907, 2130969113, 2130969447, 2130969449, 2130969848, 2130969850, 2130969852};
    /**
     * Both this array and STYLEABLE_y2 have 21 entries, and they agree at positions 0 to 15. From
     * 16 on, this one holds 2130969886 to 2130969890 while y2 holds 2130969885 to 2130969889. The
     * same id, such as 2130969886, is thus at 16 here and at 17 there.
     */
    public static final int[] STYLEABLE_w2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968907, 2130969113, 2130969447, 2130969449, 2130969850, 2130969852, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890};
    public static final int[] STYLEABLE_x2 = new int[]{2130968907, 2130968972, 2130969113, 2130969205, 2130969449, 2130969490, 2130969492, 2130969493, 2130969494, 2130969495, 2130969624, 2130969850};
    public static final int[] STYLEABLE_y2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968907, 2130969113, 2130969447, 2130969449, 2130969850, 2130969852, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889};
    public static final int[] STYLEABLE_z2 = new int[]{2130969113, 2130969449, 2130969450, 2130969451, 2130969465, 2130969467, 2130969468, 2130969854, 2130969855, 2130969856, 2130969879, 2130969880, 2130969881};
    public static final int[] STYLEABLE_A2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968673, 2130968674, 2130968675, 2130968743, 2130968863, 2130968864, 2130969121, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969281, 2130969286, 2130969361, 2130969365, 2130969411, 2130969415};
    public static final int[] STYLEABLE_B2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968934, 2130968939, 2130969368, 2130969604};
    public static final int[] STYLEABLE_C2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_D2 = new int[]{2130969163, 2130969167};
    public static final int[] STYLEABLE_E2 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_F2 = new int[]{2130968646, 2130968647, 2130968648, 2130968649};
    /**
     * Six consecutive ids, 2130969320 to 2130969325, at positions 0 to 5.
     */
    public static final int[] STYLEABLE_G2 = new int[]{2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325};
    public static final int[] STYLEABLE_H2 = new int[]{16843296, 2130969619, 2130969620};
    public static final int[] STYLEABLE_L2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968653, 2130968654, 2130968892, 2130968993, 2130969144, 2130969146, 2130969147, 2130969148, 2130969150, 2130969151, 2130969573, 2130969594, 2130969597, 2130969663, 2130969664};
    public static final int[] STYLEABLE_f3 = new int[]{2130968748, 2130969591, 2130969623};
    public static final int[] STYLEABLE_j3 = new int[]{16843277, 2130968920, 2130968921, 2130968922, 2130968923, 2130969462, 2130969546, 2130969902, 2130969903, 2130969904};
    public static final int[] STYLEABLE_s3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969178, 2130969190, 2130969191, 2130969198, 2130969199, 2130969203};
    public static final int[] STYLEABLE_D3 = new int[]{16843237, 2130968726, 2130968750, 2130968752, 2130968753, 2130968754, 2130968755, 2130969573, 2130969594, 2130969597, 2130969653, 2130969663, 2130969664};
    public static final int[] STYLEABLE_E3 = new int[]{2130968721, 2130968741, 2130969870};
    public static final int[] STYLEABLE_I3 = new int[]{2130968935, 2130968937, 2130968938, 2130968940, 2130969213};
    /**
     * J3 is STYLEABLE_E3 without 2130968741. 2130968721 is at 0 in both, but 2130969870 is at 1
     * here, 2 in E3 and 0 in STYLEABLE_i5.
     */
    public static final int[] STYLEABLE_J3 = new int[]{2130968721, 2130969870};
    /**
     * These two ids appear as an adjacent pair in several other arrays, each time at different
     * positions: 20 and 21 in STYLEABLE_T, 57 and 58 in STYLEABLE_c6, and 7 and 8 in STYLEABLE_Q4.
     */
    public static final int[] STYLEABLE_M3 = new int[]{2130969594, 2130969597};
    /**
     * Differs from STYLEABLE_T3 only at position 0, with 16843958 here and 16842804 there.
     * Positions 1 and 2 read the same ids from both.
     */
    public static final int[] STYLEABLE_P3 = new int[]{16843958, 16844159, 2130969294};
    public static final int[] STYLEABLE_T3 = new int[]{16842804, 16844159, 2130969294};
    public static final int[] STYLEABLE_X3 = new int[]{2130968796, 2130969206};
    public static final int[] STYLEABLE_Y3 = new int[]{2130969313, 2130969315, 2130969456, 2130969672, 2130969812};
    /**
     * Five of these six ids also appear in STYLEABLE_f4, each at a later position there. 16842766
     * is at 0 here and 1 there, and 16843231 is at 4 here and 6 there. 16843232 appears only here.
     */
    public static final int[] STYLEABLE_e4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_f4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968625, 2130968867, 2130969150, 2130969151, 2130969464, 2130969601, 2130969834};
    public static final int[] STYLEABLE_g4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969511, 2130969665};
    public static final int[] STYLEABLE_h4 = new int[]{2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423};
    public static final int[] STYLEABLE_i4 = new int[]{2130968627, 2130968628, 2130968972, 2130969446, 2130969448, 2130969490, 2130969536, 2130969537, 2130969538, 2130969850};
    public static final int[] STYLEABLE_j4 = new int[]{2130969466, 2130969469};
    public static final int[] STYLEABLE_k4 = new int[]{2130968631, 2130968906, 2130969215, 2130969424, 2130969447, 2130969606};
    public static final int[] STYLEABLE_l4 = new int[]{2130968924, 2130969216};
    public static final int[] STYLEABLE_m4 = new int[]{2130969714, 2130969715, 2130969716};
    public static final int[] STYLEABLE_n4 = new int[]{16843093, 16843097, 16843173, 2130969316, 2130969594};
    public static final int[] STYLEABLE_o4 = new int[]{2130968653, 2130968993, 2130969176, 2130969177, 2130969182, 2130969183, 2130969187, 2130969188, 2130969189, 2130969201, 2130969202, 2130969203, 2130969211, 2130969369};
    public static final int[] STYLEABLE_p4 = new int[]{2130969124, 2130969185, 2130969370, 2130969475, 2130969481};
    /**
     * Like STYLEABLE_b, STYLEABLE_G1 and STYLEABLE_C2, this array begins with 16842931, so
     * position 0 reads that id from all four. After that its contents diverge.
     */
    public static final int[] STYLEABLE_q4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968693, 2130968937, 2130968938, 2130968983, 2130968993, 2130969124, 2130969177, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969200, 2130969203, 2130969204, 2130969369, 2130969594, 2130969597, 2130969666, 2130969667, 2130969668, 2130969669, 2130969835};
    public static final int[] STYLEABLE_r4 = new int[]{2130968793, 2130969713};
    public static final int[] STYLEABLE_s4 = new int[]{2130968636, 2130968969, 2130968970, 2130968971, 2130969293, 2130969357, 2130969364, 2130969452, 2130969460, 2130969471, 2130969574, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969836, 2130969837, 2130969838};
    public static final int[] STYLEABLE_t4 = new int[]{16843126, 16843465, 2130969472};
    public static final int[] STYLEABLE_u4 = new int[]{2130969650};
    public static final int[] STYLEABLE_v4 = new int[]{16842972, 16843551, 2130969257, 2130969447, 2130969882};
    /**
     * Its one id, 2130969348, is at position 1 of STYLEABLE_t1.
     */
    public static final int[] STYLEABLE_w4 = new int[]{2130969348};
    public static final int[] STYLEABLE_y4 = new int[]{2130969413, 2130969874};
    public static final int[] STYLEABLE_z4 = new int[]{2130969474, 2130969480};
    public static final int[] STYLEABLE_A4 = new int[]{16842948, 16842987, 16842993, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969217, 2130969568, 2130969631, 2130969642};
    public static final int[] STYLEABLE_B4 = new int[]{2130969171};
    public static final int[] STYLEABLE_C4 = new int[]{2130968683};
    public static final int[] STYLEABLE_E4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968798, 2130968858, 2130968925, 2130969118, 2130969152, 2130969214, 2130969539, 2130969540, 2130969583, 2130969584, 2130969670, 2130969679, 2130969883};
    public static final int[] STYLEABLE_F4 = new int[]{2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897};
    /**
     * Its first seven ids run without gaps from 2130968876 to 2130968882. STYLEABLE_q0 holds five
     * of them at positions 8 to 12, skipping 2130968878 and 2130968881. For example, 2130968879 is
     * at 3 here and at 10 in q0.
     */
    public static final int[] STYLEABLE_Q4 = new int[]{2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969594, 2130969597, 2130969663, 2130969664};
    public static final int[] STYLEABLE_R4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969122, 2130969123, 2130969209, 2130969210, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969799, 2130969800, 2130969801, 2130969805, 2130969840, 2130969841, 2130969842, 2130969844};
    public static final int[] STYLEABLE_S4 = new int[]{2130969628, 2130969629, 2130969630};
    public static final int[] STYLEABLE_T4 = new int[]{16843039, 2130968612, 2130968629, 2130968650, 2130968653, 2130968654, 2130968993, 2130969358};
    public static final int[] STYLEABLE_c5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969505};
    public static final int[] STYLEABLE_d5 = new int[]{16842960, 2130968865};
    /**
     * Identical in contents and order to STYLEABLE_h.
     */
    public static final int[] STYLEABLE_e5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_f5 = new int[]{16843161};
    public static final int[] STYLEABLE_g5 = new int[]{2130968926};
    public static final int[] STYLEABLE_h5 = new int[]{16843044, 16843045, 16843074, 2130969607, 2130969635, 2130969680, 2130969681, 2130969683, 2130969791, 2130969792, 2130969793, 2130969839, 2130969846, 2130969847};
    public static final int[] STYLEABLE_i5 = new int[]{2130969870};
    public static final int[] STYLEABLE_k5 = new int[]{16842754, 16842994, 16843087};
    /**
     * Has 26 entries. Positions 0 to 21 hold 2130969684 to 2130969705 without gaps, so there the
     * position equals the id minus 2130969684. After that the run breaks, since 2130969706 and
     * 2130969708 are absent. So 2130969707 is at 22 and 2130969711 at 25, not at 23 and 27.
     */
    public static final int[] STYLEABLE_l5 = new int[]{2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969707, 2130969709, 2130969710, 2130969711};
    public static final int[] STYLEABLE_M5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969100, 2130969109, 2130969717, 2130969773};
    public static final int[] STYLEABLE_a6 = new int[]{2130969768};
    public static final int[] STYLEABLE_c6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969018, 2130969127, 2130969128, 2130969129, 2130969130, 2130969135, 2130969136, 2130969137, 2130969138, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969498, 2130969499, 2130969500, 2130969508, 2130969509, 2130969510, 2130969594, 2130969597, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969676, 2130969677, 2130969678};
    public static final int[] STYLEABLE_q7 = new int[]{16842804, 2130969006, 2130969007};
    /**
     * Positions 5 to 10 hold 2130968870 to 2130968875, the same run that fills positions 3 to 8 of
     * STYLEABLE_a. Positions for that run differ by 2 between the two arrays.
     */
    public static final int[] STYLEABLE_u7 = new int[]{16842927, 16843072, 2130968715, 2130968806, 2130968807, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130969312, 2130969314, 2130969359, 2130969369, 2130969454, 2130969455, 2130969505, 2130969671, 2130969673, 2130969674, 2130969809, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969822, 2130969823};
    public static final int[] STYLEABLE_v7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968653};
    public static final int[] STYLEABLE_w7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969848};
    public static final int[] STYLEABLE_x7 = new int[]{16842960, 2130968643, 2130968861, 2130968862, 2130968987, 2130969216, 2130969444, 2130969490, 2130969643, 2130969849, 2130969851};
    /**
     * 2130968865 is at position 0 here and at 1 in STYLEABLE_d5.
     */
    public static final int[] STYLEABLE_y7 = new int[]{2130968865, 2130969564, 2130969565, 2130969566, 2130969567};
    public static final int[] STYLEABLE_z7 = new int[]{16842752, 16842970, 2130969476, 2130969479, 2130969783};
    public static final int[] STYLEABLE_A7 = new int[]{16842964, 2130968653, 2130968654};
    /**
     * Its single id, 16842948, opens STYLEABLE_B1, STYLEABLE_C1, STYLEABLE_E1, STYLEABLE_A2 and
     * STYLEABLE_A4 at position 0. It is at position 1 in STYLEABLE_B2.
     */
    public static final int[] STYLEABLE_B7 = new int[]{16842948};
    /**
     * 16842994 is at position 1 here and in STYLEABLE_k5, and at 0 in STYLEABLE_g. 16842960, at 0
     * here, also opens STYLEABLE_d5 and STYLEABLE_x7.
     */
    public static final int[] STYLEABLE_C7 = new int[]{16842960, 16842994, 16842995};
}
