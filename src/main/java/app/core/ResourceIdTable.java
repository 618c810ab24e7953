/*
 * Holds a table of public static int values and int arrays for other code to read by name. Every
 * field is non-final, so none is a compile-time constant: readers fetch the value current at the
 * time, and any assignment or array-element write is seen by all later readers. Values are not
 * unique; each suffix family runs in its own ascending sequences, so one number often appears
 * under several names. Every array lists its entries in ascending order, and the larger arrays
 * share most of their entries.
 */
package app.core;

/**
 * Abstract with only static members, so the class itself cannot be instantiated and is used only
 * through its fields.
 */
public abstract class ResourceIdTable {

    /**
     * The plain-letter family runs 30, 31, 32, 33 for A to D, then 35 for E, and rises by one per
     * letter from 54 at F to 74 at Z.
     */
    public static int resA = 30;

    /**
     * The digit-0 family rises from 101 at A to 123 at T, skipping 103, 110 and 115, then restarts
     * with resV0 = 0 and resW0 = 14 up to resZ0 = 17.
     */
    public static int resA0 = 101;

    /**
     * The digit-1 family climbs by exactly one per letter, 75 at A to 100 at Z, and equals
     * resLowA0 through resLowZ0 letter for letter.
     */
    public static int resA1 = 75;

    /**
     * Digit-2 values rise by one from 15 at A, skip 27 between L and M, jump from 34 at S to 54 at
     * T, and end at 60 for Z.
     */
    public static int resA2 = 15;

    /**
     * Digit-3 values climb from 92 to 107, skipping 93 and 99, then restart at 0 with resP3 and
     * reach 10 at resZ3.
     */
    public static int resA3 = 92;

    /**
     * Digit-4 values run 28 to 34 for A to G, then 38 to 56 for H to Z, one per letter.
     */
    public static int resA4 = 28;

    public static int resB = 31;

    public static int resB0 = 102;

    public static int resB1 = 76;

    public static int resB2 = 16;

    public static int resB3 = 94;

    public static int resB4 = 29;

    /**
     * No initializer, so it holds the default 0 until some code assigns it.
     */
    public static int resB5;

    public static int resC = 32;

    public static int resC0 = 104;

    public static int resC1 = 77;

    public static int resC2 = 17;

    public static int resC3 = 95;

    /**
     * Shares the value 30 with resA and resO2, so a number alone does not identify a single field.
     */
    public static int resC4 = 30;

    /**
     * Digit-5 values are small: 1 here, then 1 through 11 from resF5 to resP5, and a second run 0
     * through 4 from resR5 to resV5.
     */
    public static int resC5 = 1;

    public static int resD = 33;

    public static int resD0 = 105;

    public static int resD1 = 78;

    public static int resD2 = 18;

    public static int resD3 = 96;

    public static int resD4 = 31;

    public static int resE = 35;

    public static int resE0 = 106;

    public static int resE1 = 79;

    public static int resE2 = 19;

    public static int resE3 = 97;

    public static int resE4 = 32;

    /**
     * Also left at the default 0, like resB5.
     */
    public static int resE5;

    public static int resF = 54;

    public static int resF0 = 107;

    public static int resF1 = 80;

    public static int resF2 = 20;

    public static int resF3 = 98;

    public static int resF4 = 33;

    public static int resF5 = 1;

    public static int resG = 55;

    public static int resG0 = 108;

    public static int resG1 = 81;

    public static int resG2 = 21;

    public static int resG3 = 100;

    public static int resG4 = 34;

    public static int resG5 = 2;

    public static int resH = 56;

    public static int resH0 = 109;

    public static int resH1 = 82;

    public static int resH2 = 22;

    public static int resH3 = 101;

    public static int resH4 = 38;

    public static int resH5 = 3;

    public static int resI = 57;

    public static int resI0 = 111;

    public static int resI1 = 83;

    public static int resI2 = 23;

    public static int resI3 = 102;

    public static int resI4 = 39;

    public static int resI5 = 4;

    public static int resJ = 58;

    public static int resJ0 = 112;

    public static int resJ1 = 84;

    public static int resJ2 = 24;

    public static int resJ3 = 103;

    public static int resJ4 = 40;

    public static int resJ5 = 5;

    public static int resK = 59;

    public static int resK0 = 113;

    public static int resK1 = 85;

    public static int resK2 = 25;

    public static int resK3 = 104;

    public static int resK4 = 41;

    public static int resK5 = 6;

    public static int resL = 60;

    public static int resL0 = 114;

    public static int resL1 = 86;

    public static int resL2 = 26;

    public static int resL3 = 105;

    public static int resL4 = 42;

    public static int resL5 = 7;

    public static int resM = 61;

    public static int resM0 = 116;

    public static int resM1 = 87;

    public static int resM2 = 28;

    public static int resM3 = 106;

    public static int resM4 = 43;

    public static int resM5 = 8;

    public static int resN = 62;

    public static int resN0 = 117;

    public static int resN1 = 88;

    public static int resN2 = 29;

    public static int resN3 = 107;

    public static int resN4 = 44;

    public static int resN5 = 9;

    public static int resO = 63;

    public static int resO0 = 118;

    public static int resO1 = 89;

    public static int resO2 = 30;

    public static int resO4 = 45;

    public static int resO5 = 10;

    public static int resP = 64;

    public static int resP0 = 119;

    public static int resP1 = 90;

    public static int resP2 = 31;

    public static int resP3 = 0;

    public static int resP4 = 46;

    public static int resP5 = 11;

    public static int resQ = 65;

    public static int resQ0 = 120;

    public static int resQ1 = 91;

    public static int resQ2 = 32;

    public static int resQ3 = 1;

    public static int resQ4 = 47;

    public static int resR = 66;

    public static int resR0 = 121;

    public static int resR1 = 92;

    public static int resR2 = 33;

    public static int resR3 = 2;

    public static int resR4 = 48;

    /**
     * The digit-5 run restarts here at 0; resV0, resP3, resLowB and others also hold 0, and resB5
     * and resE5 read as 0 too, so a 0 cannot tell an assigned field from an unassigned one.
     */
    public static int resR5 = 0;

    public static int resS = 67;

    public static int resS0 = 122;

    public static int resS1 = 93;

    public static int resS2 = 34;

    public static int resS3 = 3;

    public static int resS4 = 49;

    public static int resS5 = 1;

    public static int resT = 68;

    public static int resT0 = 123;

    public static int resT1 = 94;

    public static int resT2 = 54;

    public static int resT3 = 4;

    public static int resT4 = 50;

    public static int resT5 = 2;

    public static int resU = 69;

    public static int resU1 = 95;

    public static int resU2 = 55;

    public static int resU3 = 5;

    public static int resU4 = 51;

    public static int resU5 = 3;

    public static int resV = 70;

    public static int resV0 = 0;

    public static int resV1 = 96;

    public static int resV2 = 56;

    public static int resV3 = 6;

    public static int resV4 = 52;

    public static int resV5 = 4;

    public static int resW = 71;

    public static int resW0 = 14;

    public static int resW1 = 97;

    public static int resW2 = 57;

    public static int resW3 = 7;

    public static int resW4 = 53;

    public static int resX = 72;

    public static int resX0 = 15;

    public static int resX1 = 98;

    public static int resX2 = 58;

    public static int resX3 = 8;

    public static int resX4 = 54;

    public static int resY = 73;

    public static int resY0 = 16;

    public static int resY1 = 99;

    public static int resY2 = 59;

    public static int resY3 = 9;

    public static int resY4 = 55;

    public static int resZ = 74;

    public static int resZ0 = 17;

    public static int resZ1 = 100;

    public static int resZ2 = 60;

    public static int resZ3 = 10;

    public static int resZ4 = 56;

    /**
     * The lower-case digit-0 family rises one per letter from 75 to 100 with no gaps.
     */
    public static int resLowA0 = 75;

    /**
     * Lower-case digit-1 values are 25, 26, 27 for A to C, 34 to 36 for D to F, then 55 to 74 one
     * per letter from G to Z.
     */
    public static int resLowA1 = 25;

    /**
     * Lower-case digit-2 values rise from 101 to 114 for A to N, restart at 0 with resLowP2 and
     * rise to 8 at resLowX2, then take 13 and 14 for Y and Z.
     */
    public static int resLowA2 = 101;

    /**
     * Lower-case digit-3 values rise one per letter from 64 at A to 83 at T, then step 85, 87, 88,
     * 89, 90, 91 for U to Z.
     */
    public static int resLowA3 = 64;

    public static int resLowA5 = 60;

    /**
     * Lower-case plain-letter values run 0 to 8 from B to J, 13 to 26 from K to X, then 28 and 29
     * for Y and Z.
     */
    public static int resLowB = 0;

    public static int resLowB0 = 76;

    public static int resLowB1 = 26;

    public static int resLowB2 = 102;

    public static int resLowB3 = 65;

    /**
     * Lower-case digit-4 values run 0 to 13 from B to O, 15 to 19 from P to T, and 22 to 27 from U
     * to Z.
     */
    public static int resLowB4 = 0;

    public static int resLowB5 = 61;

    public static int resLowC = 1;

    public static int resLowC0 = 77;

    public static int resLowC1 = 27;

    public static int resLowC2 = 103;

    public static int resLowC3 = 66;

    public static int resLowC4 = 1;

    public static int resLowC5 = 62;

    public static int resLowD = 2;

    public static int resLowD0 = 78;

    public static int resLowD1 = 34;

    public static int resLowD2 = 104;

    public static int resLowD3 = 67;

    public static int resLowD4 = 2;

    public static int resLowD5 = 64;

    public static int resLowE = 3;

    public static int resLowE0 = 79;

    public static int resLowE1 = 35;

    public static int resLowE2 = 105;

    public static int resLowE3 = 68;

    public static int resLowE4 = 3;

    public static int resLowE5 = 65;

    public static int resLowF = 4;

    public static int resLowF0 = 80;

    public static int resLowF1 = 36;

    public static int resLowF2 = 106;

    public static int resLowF3 = 69;

    public static int resLowF4 = 4;

    public static int resLowF5 = 66;

    public static int resLowG = 5;

    public static int resLowG0 = 81;

    public static int resLowG1 = 55;

    public static int resLowG2 = 107;

    public static int resLowG3 = 70;

    public static int resLowG4 = 5;

    public static int resLowG5 = 67;

    public static int resLowH = 6;

    public static int resLowH0 = 82;

    public static int resLowH1 = 56;

    public static int resLowH2 = 108;

    public static int resLowH3 = 71;

    public static int resLowH4 = 6;

    public static int resLowH5 = 68;

    public static int resLowI = 7;

    public static int resLowI0 = 83;

    public static int resLowI1 = 57;

    public static int resLowI2 = 109;

    public static int resLowI3 = 72;

    public static int resLowI4 = 7;

    public static int resLowI5 = 69;

    public static int resLowJ = 8;

    public static int resLowJ0 = 84;

    public static int resLowJ1 = 58;

    public static int resLowJ2 = 110;

    public static int resLowJ3 = 73;

    public static int resLowJ4 = 8;

    public static int resLowJ5 = 71;

    public static int resLowK = 13;

    public static int resLowK0 = 85;

    public static int resLowK1 = 59;

    public static int resLowK2 = 111;

    public static int resLowK3 = 74;

    public static int resLowK4 = 9;

    public static int resLowL = 14;

    public static int resLowL0 = 86;

    public static int resLowL1 = 60;

    public static int resLowL2 = 112;

    public static int resLowL3 = 75;

    public static int resLowL4 = 10;

    public static int resLowL5 = 0;

    public static int resLowM = 15;

    public static int resLowM0 = 87;

    public static int resLowM1 = 61;

    public static int resLowM2 = 113;

    public static int resLowM3 = 76;

    public static int resLowM4 = 11;

    public static int resLowM5 = 1;

    public static int resLowN = 16;

    public static int resLowN0 = 88;

    public static int resLowN1 = 62;

    public static int resLowN2 = 114;

    public static int resLowN3 = 77;

    public static int resLowN4 = 12;

    public static int resLowN5 = 2;

    public static int resLowO = 17;

    public static int resLowO0 = 89;

    public static int resLowO1 = 63;

    public static int resLowO3 = 78;

    public static int resLowO4 = 13;

    public static int resLowO5 = 3;

    public static int resLowP = 18;

    public static int resLowP0 = 90;

    public static int resLowP1 = 64;

    public static int resLowP2 = 0;

    public static int resLowP3 = 79;

    public static int resLowP4 = 15;

    public static int resLowP5 = 4;

    public static int resLowQ = 19;

    public static int resLowQ0 = 91;

    public static int resLowQ1 = 65;

    public static int resLowQ2 = 1;

    public static int resLowQ3 = 80;

    public static int resLowQ4 = 16;

    public static int resLowQ5 = 5;

    public static int resLowR = 20;

    public static int resLowR0 = 92;

    public static int resLowR1 = 66;

    public static int resLowR2 = 2;

    public static int resLowR3 = 81;

    public static int resLowR4 = 17;

    public static int resLowR5 = 6;

    public static int resLowS = 21;

    public static int resLowS0 = 93;

    public static int resLowS1 = 67;

    public static int resLowS2 = 3;

    public static int resLowS3 = 82;

    public static int resLowS4 = 18;

    public static int resLowS5 = 7;

    public static int resLowT = 22;

    public static int resLowT0 = 94;

    public static int resLowT1 = 68;

    public static int resLowT2 = 4;

    public static int resLowT3 = 83;

    public static int resLowT4 = 19;

    public static int resLowT5 = 8;

    public static int resLowU = 23;

    public static int resLowU0 = 95;

    public static int resLowU1 = 69;

    public static int resLowU2 = 5;

    public static int resLowU3 = 85;

    public static int resLowU4 = 22;

    public static int resLowU5 = 9;

    public static int resLowV = 24;

    public static int resLowV0 = 96;

    public static int resLowV1 = 70;

    public static int resLowV2 = 6;

    public static int resLowV3 = 87;

    public static int resLowV4 = 23;

    public static int resLowW = 25;

    public static int resLowW0 = 97;

    public static int resLowW1 = 71;

    public static int resLowW2 = 7;

    public static int resLowW3 = 88;

    public static int resLowW4 = 24;

    public static int resLowW5 = 0;

    public static int resLowX = 26;

    public static int resLowX0 = 98;

    public static int resLowX1 = 72;

    public static int resLowX2 = 8;

    public static int resLowX3 = 89;

    public static int resLowX4 = 25;

    public static int resLowX5 = 1;

    public static int resLowY = 28;

    public static int resLowY0 = 99;

    public static int resLowY1 = 73;

    public static int resLowY2 = 13;

    public static int resLowY3 = 90;

    public static int resLowY4 = 26;

    public static int resLowY5 = 3;

    public static int resLowZ = 29;

    public static int resLowZ0 = 100;

    public static int resLowZ1 = 74;

    public static int resLowZ2 = 14;

    public static int resLowZ3 = 91;

    public static int resLowZ4 = 27;

    public static int resLowZ5 = 4;

    /**
     * Entries ascend: the smaller values, 16842948 to 16843840, come first, then the larger ones
     * from 2130968627 to 2130970018. It contains every entry of idListLowV5 and idListD5. Being a
     * public array, any element written by one caller changes what all readers see.
     */
    public static int[] idListLowA = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630,
            2130968682, 2130968683, 2130968684, 2130968771, 2130968908, 2130968909, 2130969005, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969200, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
            2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
            2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
            2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
            2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
            2130969375, 2130969381, 2130969526, 2130969527, 2130969585, 2130969595, 2130969627, 2130969640, 2130969641,
            2130969642, 2130969991, 2130969993, 2130969995, 2130970018,
    };

    /**
     * Also ascending; unlike idListLowA it includes 16842965 to 16842969, 16844091, 16844092 and
     * 2130968809 to 2130968813, and it ends at 2130969381.
     */
    public static int[] idListU0 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968682, 2130968683, 2130968684, 2130968771,
            2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968905, 2130968908, 2130968909, 2130969105,
            2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969200,
            2130969309, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
            2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
            2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
            2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
            2130969361, 2130969362, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
            2130969371, 2130969372, 2130969375, 2130969376, 2130969381,
    };

    /**
     * Ascending and close to idListLowA: it adds 2130969528 but drops 2130968909 and several
     * entries between 2130969320 and 2130969354, such as 2130969320 to 2130969322.
     */
    public static int[] idListLowO2 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630,
            2130968682, 2130968683, 2130968684, 2130968771, 2130968908, 2130969005, 2130969105, 2130969106, 2130969107,
            2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969200, 2130969317, 2130969318,
            2130969319, 2130969323, 2130969327, 2130969328, 2130969329, 2130969332, 2130969333, 2130969334, 2130969335,
            2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969346,
            2130969351, 2130969352, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969362, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
            2130969372, 2130969375, 2130969381, 2130969526, 2130969527, 2130969528, 2130969585, 2130969595, 2130969627,
            2130969640, 2130969641, 2130969642, 2130969991, 2130969993, 2130969995, 2130970018,
    };

    /**
     * Eleven ascending entries, all in the upper range; none of them appears in any other array of
     * this class.
     */
    public static int[] idListO3 = {
            2130968642, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
            2130968959, 2130968960, 2130968961, 2130969474
    };

    /**
     * Ascending; it shares the 2130969317 to 2130969381 block with the larger lists, lacking
     * 2130969351, and ends with 2130969465, 2130969469, 2130969475 and 2130969479, found in no
     * other array here.
     */
    public static int[] idListLowA4 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968682, 2130968683, 2130968684, 2130968771, 2130968908, 2130968909, 2130969200, 2130969317, 2130969318,
            2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
            2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969352, 2130969353, 2130969354, 2130969355,
            2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969364, 2130969365,
            2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969375, 2130969381,
            2130969465, 2130969469, 2130969475, 2130969479,
    };

    /**
     * Ten ascending entries; all but 2130969525 also appear in idListLowA.
     */
    public static int[] idListLowK5 = {
            2130968627, 2130968630, 2130969005, 2130969525, 2130969527, 2130969585, 2130969640,
            2130969641, 2130969642, 2130969993,
    };

    /**
     * Five ascending entries, each of which also appears in both idListLowA and idListLowO2.
     */
    public static int[] idListLowV5 = {
            16842972, 16843551, 2130969351, 2130969526, 2130970018,
    };

    /**
     * Two entries: 2130968910 is also the first entry of idListQ5, and 16842960 also appears in
     * idListLowA and idListLowO2.
     */
    public static int[] idListA5 = {
            16842960, 2130968910,
    };

    /**
     * Twelve ascending entries, all present in idListLowA: the nine values 16843552 to 16843560,
     * then 16843770, 16843840 and 2130969991.
     */
    public static int[] idListD5 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969991,
    };

    /**
     * Five ascending entries: first the 2130968910 that idListA5 also holds, then four consecutive
     * values, 2130969656 to 2130969659.
     */
    public static int[] idListQ5 = {
            2130968910, 2130969656, 2130969657, 2130969658, 2130969659,
    };
}
