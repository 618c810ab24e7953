/*
 * Holds fixed int arrays of attribute ids along with int fields, and each field gives a position
 * inside one of those arrays. A field named resourceIds<first id>Of<length>Index<n> always holds
 * n, so resourceIds16842754Of23Index9 = 9 reads position 9 of resourceIds16842754Of23, which is
 * 16843235. Nothing here computes anything; callers pair an array with the index fields that carry
 * its name. Every member is public, static and not final, so all readers share the same values.
 */
package app.core;

/**
 * Styleable attribute id arrays and the position of each attribute within its array.
 * An array is named after its first attribute id and its length; an index field adds the position it holds.
 */
public abstract class AttrIds2 {

    /**
     * The first id 2130968653 heads two arrays, Of6 and Of29, so only the length part of a name
     * tells them apart; position 3 of the six-entry array is 2130969206, the same id that sits at
     * position 13 of the 29-entry one.
     */
    public static int resourceIds2130968653Of6Index3 = 3;
    /**
     * Index fields for resourceIds16842839Of127 cover only positions 0, 1, 86 and 116 to 126;
     * position 117, set here, holds 2130970028 in that array.
     */
    public static int resourceIds16842839Of127Index117 = 117;
    /**
     * Every position from 0 to 22 of resourceIds16842754Of23 has an index field somewhere in this
     * class; they are interleaved with other arrays' fields, so find them by name rather than by
     * place.
     */
    public static int resourceIds16842754Of23Index9 = 9;
    /**
     * resourceIds16843044Of14 has index fields for all fourteen positions, 0 to 13; position 2
     * holds 16843074, which is also the first id of resourceIds16843074Of4.
     */
    public static int resourceIds16843044Of14Index2 = 2;
    /**
     * Position 29 is the last slot of the thirty-entry 16842927 array and holds 2130969962; an
     * index equal to or above an array's length would raise ArrayIndexOutOfBoundsException on
     * lookup.
     */
    public static int resourceIds16842927Of30Index29 = 29;

    public static int resourceIds2130968653Of6Index4 = 4;
    public static int resourceIds16842839Of127Index118 = 118;
    public static int resourceIds16842754Of23Index10 = 10;
    public static int resourceIds16843044Of14Index3 = 3;

    public static int resourceIds2130968653Of6Index5 = 5;
    public static int resourceIds16842839Of127Index119 = 119;
    public static int resourceIds16842754Of23Index11 = 11;

    public static int resourceIds16843044Of14Index4 = 4;
    /**
     * resourceIds16842752Of5 has index fields only for positions 0 and 4; position 4 selects its
     * last id, 2130969920.
     */
    public static int resourceIds16842752Of5Index0 = 0;

    public static int resourceIds16842839Of127Index120 = 120;
    public static int resourceIds16842754Of23Index12 = 12;
    public static int resourceIds16843044Of14Index5 = 5;
    public static int resourceIds16842752Of5Index4 = 4;

    /**
     * The eight index fields for resourceIds16842994Of8 run from 0 to 7, so Index5, for example,
     * picks 2130969532.
     */
    public static int resourceIds16842994Of8Index0 = 0;
    public static int resourceIds16842839Of127Index121 = 121;
    public static int resourceIds16842754Of23Index13 = 13;
    public static int resourceIds16843044Of14Index6 = 6;

    public static int resourceIds16842994Of8Index1 = 1;
    public static int resourceIds16842839Of127Index122 = 122;
    public static int resourceIds16842754Of23Index14 = 14;
    public static int resourceIds16843044Of14Index7 = 7;
    /**
     * resourceIds16842964Of3 and resourceIds16842960Of3 each have all three positions named; both
     * arrays are three long, so only the first id in their names separates them.
     */
    public static int resourceIds16842964Of3Index0 = 0;

    public static int resourceIds16842994Of8Index2 = 2;
    public static int resourceIds16842839Of127Index123 = 123;
    public static int resourceIds16842754Of23Index15 = 15;
    public static int resourceIds16843044Of14Index8 = 8;
    public static int resourceIds16842964Of3Index1 = 1;

    public static int resourceIds16842994Of8Index3 = 3;
    public static int resourceIds16842839Of127Index124 = 124;
    public static int resourceIds16842754Of23Index16 = 16;
    public static int resourceIds16843044Of14Index9 = 9;
    public static int resourceIds16842964Of3Index2 = 2;

    public static int resourceIds16842994Of8Index4 = 4;
    public static int resourceIds16842839Of127Index125 = 125;
    public static int resourceIds16842754Of23Index17 = 17;
    public static int resourceIds16843044Of14Index10 = 10;

    public static int resourceIds16842994Of8Index5 = 5;
    public static int resourceIds16842839Of127Index126 = 126;
    public static int resourceIds16842754Of23Index18 = 18;

    public static int resourceIds16843044Of14Index11 = 11;
    /**
     * 16842960 heads this array and also sits at position 2 of resourceIds16842754Of23, so a name
     * records an id's place only in the array that it starts.
     */
    public static int resourceIds16842960Of3Index0 = 0;

    public static int resourceIds16842994Of8Index6 = 6;
    public static int resourceIds16842754Of23Index19 = 19;
    public static int resourceIds16843044Of14Index12 = 12;
    public static int resourceIds16842960Of3Index1 = 1;

    public static int resourceIds16842994Of8Index7 = 7;
    /**
     * A one-entry array has only position 0; this field and the Index0 fields of
     * resourceIds16842931Of1 and resourceIds16843071Of1 are the only valid indexes for those
     * arrays.
     */
    public static int resourceIds2130968623Of1Index0 = 0;
    public static int resourceIds16842754Of23Index20 = 20;
    public static int resourceIds16843044Of14Index13 = 13;
    public static int resourceIds16842960Of3Index2 = 2;

    public static int resourceIds16842754Of23Index21 = 21;

    /**
     * resourceIds16843033Of4 has no field for position 0, only for 1 to 3; position 3 holds
     * 2130969948.
     */
    public static int resourceIds16843033Of4Index1 = 1;
    public static int resourceIds16843016Of4Index0 = 0;
    public static int resourceIds16842754Of23Index22 = 22;
    /**
     * resourceIds16842901Of16 has fields for positions 0 to 3 and 10 to 15 only; Index10 picks
     * 16843692 and Index12 picks 2130969129.
     */
    public static int resourceIds16842901Of16Index0 = 0;

    public static int resourceIds16843033Of4Index2 = 2;
    public static int resourceIds16843016Of4Index1 = 1;
    public static int resourceIds16842901Of16Index1 = 1;

    public static int resourceIds16843033Of4Index3 = 3;
    public static int resourceIds16843016Of4Index2 = 2;
    /**
     * resourceIds16842926Of9 has fields only for positions 1, 5, 7 and 8; Index7 gives 2130969635,
     * and Index8 gives its last id, 2130969800.
     */
    public static int resourceIds16842926Of9Index1 = 1;
    public static int resourceIds16842901Of16Index2 = 2;

    public static int resourceIds16843016Of4Index3 = 3;
    public static int resourceIds16842926Of9Index5 = 5;
    public static int resourceIds16842901Of16Index3 = 3;

    public static int resourceIds16843074Of4Index0 = 0;
    public static int resourceIds16842926Of9Index7 = 7;
    public static int resourceIds16842901Of16Index10 = 10;

    public static int resourceIds16843074Of4Index1 = 1;
    public static int resourceIds16843015Of4Index0 = 0;
    public static int resourceIds16842926Of9Index8 = 8;
    public static int resourceIds16842901Of16Index11 = 11;

    public static int resourceIds16843074Of4Index2 = 2;
    public static int resourceIds16843015Of4Index1 = 1;
    public static int resourceIds16842901Of16Index12 = 12;
    public static int resourceIds16843074Of4Index3 = 3;
    public static int resourceIds16843015Of4Index2 = 2;
    /**
     * resourceIds16843126Of3 has fields for positions 0 and 2 but not for 1; position 2 holds
     * 2130969564.
     */
    public static int resourceIds16843126Of3Index0 = 0;

    public static int resourceIds16842901Of16Index13 = 13;
    public static int resourceIds16843015Of4Index3 = 3;
    public static int resourceIds16843126Of3Index2 = 2;
    public static int resourceIds16842901Of16Index14 = 14;

    public static int resourceIds16842804Of7Index0 = 0;
    public static int resourceIds16842901Of16Index15 = 15;

    public static int resourceIds16842804Of7Index1 = 1;
    /**
     * Two arrays start with 16842927, the nine-entry one named here and a thirty-entry one, and
     * their Index fields are not interchangeable: position 5 holds 2130968991 in the first and
     * 2130968913 in the second.
     */
    public static int resourceIds16842927Of9Index0 = 0;
    public static int resourceIds2130969569Of2Index0 = 0;
    public static int resourceIds16842804Of7Index2 = 2;
    public static int resourceIds16842927Of9Index1 = 1;
    public static int resourceIds2130969569Of2Index1 = 1;
    /**
     * The thirty-entry 16842927 array has a field for every position except 1.
     */
    public static int resourceIds16842927Of30Index0 = 0;

    public static int resourceIds16842804Of7Index3 = 3;
    public static int resourceIds16842927Of9Index2 = 2;
    public static int resourceIds16842927Of30Index2 = 2;

    public static int resourceIds16842804Of7Index4 = 4;
    public static int resourceIds16842927Of9Index3 = 3;
    /**
     * Three arrays begin with 16842804, with seven, twenty-two and twenty-seven entries; in the
     * twenty-seven-entry one, fields exist for positions 1, 2, 5, 6, 10 to 13, 16 to 21, 23, 24
     * and 26, and Index10 selects 2130968820.
     */
    public static int resourceIds16842804Of27Index1 = 1;
    public static int resourceIds16842927Of30Index3 = 3;
    /**
     * In resourceIds2130968653Of29 the named positions are 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22
     * and 25 to 28; its Index13 selects 2130969206.
     */
    public static int resourceIds2130968653Of29Index0 = 0;
    public static int resourceIds16842804Of7Index5 = 5;
    public static int resourceIds16842927Of9Index4 = 4;
    public static int resourceIds16842804Of27Index2 = 2;
    public static int resourceIds16842927Of30Index4 = 4;
    public static int resourceIds2130968653Of29Index1 = 1;
    public static int resourceIds16842804Of7Index6 = 6;
    public static int resourceIds16842927Of9Index5 = 5;
    public static int resourceIds16842804Of27Index5 = 5;
    public static int resourceIds16842927Of30Index5 = 5;
    public static int resourceIds2130968653Of29Index2 = 2;
    public static int resourceIds16842927Of9Index6 = 6;
    public static int resourceIds16842804Of27Index6 = 6;
    public static int resourceIds16842927Of30Index6 = 6;
    public static int resourceIds2130968653Of29Index3 = 3;
    /**
     * resourceIds16842804Of22 has fields for positions 1 to 15, 18 and 19, and Index18 selects
     * 2130969306; its ids 2130969129, 2130969138, 2130969855 and 2130969910 sit at positions 16,
     * 17, 20 and 21 here but at 12 to 15 of resourceIds16842901Of16.
     */
    public static int resourceIds16842804Of22Index1 = 1;
    public static int resourceIds16842927Of9Index7 = 7;
    public static int resourceIds16842804Of27Index10 = 10;
    public static int resourceIds16842927Of30Index7 = 7;
    public static int resourceIds2130968653Of29Index7 = 7;
    public static int resourceIds16842804Of22Index2 = 2;
    public static int resourceIds16842927Of9Index8 = 8;
    public static int resourceIds16842804Of27Index11 = 11;
    public static int resourceIds16842927Of30Index8 = 8;
    public static int resourceIds2130968653Of29Index9 = 9;
    public static int resourceIds16842804Of22Index3 = 3;
    public static int resourceIds16842804Of27Index12 = 12;
    public static int resourceIds16842927Of30Index9 = 9;
    public static int resourceIds2130968653Of29Index10 = 10;
    public static int resourceIds16842804Of22Index4 = 4;
    /**
     * Both positions of resourceIds16843436Of2 are named: 0 for 16843436 and 1 for 16843437.
     */
    public static int resourceIds16843436Of2Index0 = 0;
    public static int resourceIds16842804Of27Index13 = 13;
    public static int resourceIds16842927Of30Index10 = 10;
    public static int resourceIds2130968653Of29Index12 = 12;
    public static int resourceIds16842804Of22Index5 = 5;
    public static int resourceIds16843436Of2Index1 = 1;
    public static int resourceIds16842804Of27Index16 = 16;
    public static int resourceIds16842927Of30Index11 = 11;
    public static int resourceIds2130968653Of29Index13 = 13;
    public static int resourceIds16842804Of22Index6 = 6;
    public static int resourceIds16842804Of27Index17 = 17;
    public static int resourceIds16842927Of30Index12 = 12;
    public static int resourceIds2130968653Of29Index14 = 14;
    public static int resourceIds16842804Of22Index7 = 7;
    /**
     * resourceIds16842766Of6 has fields for all six positions; its ids 16842766 and 16842960 also
     * appear at positions 1 and 2 of resourceIds16842754Of23.
     */
    public static int resourceIds16842766Of6Index0 = 0;
    public static int resourceIds16842804Of27Index18 = 18;
    public static int resourceIds16842927Of30Index13 = 13;
    public static int resourceIds2130968653Of29Index15 = 15;
    public static int resourceIds16842804Of22Index8 = 8;
    public static int resourceIds16842766Of6Index1 = 1;
    public static int resourceIds16842804Of27Index19 = 19;
    public static int resourceIds16842927Of30Index14 = 14;
    public static int resourceIds2130968653Of29Index17 = 17;
    public static int resourceIds16842804Of22Index9 = 9;
    public static int resourceIds16842766Of6Index2 = 2;
    public static int resourceIds16842804Of27Index20 = 20;
    public static int resourceIds16842927Of30Index15 = 15;
    public static int resourceIds2130968653Of29Index20 = 20;
    public static int resourceIds16842804Of22Index10 = 10;
    public static int resourceIds16842766Of6Index3 = 3;
    public static int resourceIds16842804Of27Index21 = 21;
    public static int resourceIds16842927Of30Index16 = 16;
    public static int resourceIds2130968653Of29Index22 = 22;
    public static int resourceIds16842804Of22Index11 = 11;
    public static int resourceIds16842766Of6Index4 = 4;
    public static int resourceIds16842804Of27Index23 = 23;
    public static int resourceIds16842927Of30Index17 = 17;
    public static int resourceIds2130968653Of29Index25 = 25;
    public static int resourceIds16842804Of22Index12 = 12;
    public static int resourceIds16842766Of6Index5 = 5;
    public static int resourceIds16842804Of27Index24 = 24;
    public static int resourceIds16842927Of30Index18 = 18;
    public static int resourceIds2130968653Of29Index26 = 26;
    public static int resourceIds16842804Of22Index13 = 13;
    public static int resourceIds16842804Of27Index26 = 26;
    public static int resourceIds16842927Of30Index19 = 19;
    public static int resourceIds2130968653Of29Index27 = 27;
    public static int resourceIds16842804Of22Index14 = 14;
    public static int resourceIds16842754Of23Index0 = 0;
    public static int resourceIds16842927Of30Index20 = 20;
    public static int resourceIds2130968653Of29Index28 = 28;
    public static int resourceIds16842804Of22Index15 = 15;
    public static int resourceIds16842754Of23Index1 = 1;
    /**
     * resourceIds16842930Of5 is fully covered, positions 0 to 4; position 1 holds 16843126, the
     * first id of resourceIds16843126Of3.
     */
    public static int resourceIds16842930Of5Index0 = 0;
    public static int resourceIds16842927Of30Index21 = 21;
    public static int resourceIds16842804Of22Index18 = 18;
    public static int resourceIds16842754Of23Index2 = 2;
    public static int resourceIds16842930Of5Index1 = 1;
    public static int resourceIds16842927Of30Index22 = 22;
    public static int resourceIds16842931Of1Index0 = 0;
    public static int resourceIds16842804Of22Index19 = 19;
    public static int resourceIds16842754Of23Index3 = 3;
    public static int resourceIds16842930Of5Index2 = 2;
    public static int resourceIds16842927Of30Index23 = 23;
    public static int resourceIds16842754Of23Index4 = 4;
    public static int resourceIds16842930Of5Index3 = 3;
    public static int resourceIds16842927Of30Index24 = 24;
    public static int resourceIds16843071Of1Index0 = 0;
    public static int resourceIds16842839Of127Index0 = 0;
    public static int resourceIds16842754Of23Index5 = 5;
    public static int resourceIds16842930Of5Index4 = 4;
    public static int resourceIds16842927Of30Index25 = 25;
    public static int resourceIds16842839Of127Index1 = 1;
    public static int resourceIds16842754Of23Index6 = 6;
    public static int resourceIds16842927Of30Index26 = 26;

    /**
     * Position 1 of resourceIds2130968653Of6 has no field; positions 0 and 2 to 5 do.
     */
    public static int resourceIds2130968653Of6Index0 = 0;
    /**
     * Index86 selects 2130969577 and Index116 selects 2130970013 in resourceIds16842839Of127.
     */
    public static int resourceIds16842839Of127Index86 = 86;
    public static int resourceIds16842754Of23Index7 = 7;
    public static int resourceIds16843044Of14Index0 = 0;
    public static int resourceIds16842927Of30Index27 = 27;
    public static int resourceIds2130968653Of6Index2 = 2;
    public static int resourceIds16842839Of127Index116 = 116;
    public static int resourceIds16842754Of23Index8 = 8;
    public static int resourceIds16843044Of14Index1 = 1;
    public static int resourceIds16842927Of30Index28 = 28;

    /**
     * Within this array and each one below, the ids run in ascending order, so an added id would
     * take a place fixed by its value and push every later entry back one position; each Index
     * field past that place, and the length in the names, would then be off by one.
     */
    public static int[] resourceIds2130968653Of29 = {
        2130968653, 
        2130968660, 
        2130968661, 
        2130968913, 
        2130968914, 
        2130968915, 
        2130968916, 
        2130968917, 
        2130968918, 
        2130968958, 
        2130968990, 
        2130968991, 
        2130969025, 
        2130969206, 
        2130969214, 
        2130969223, 
        2130969224, 
        2130969229, 
        2130969253, 
        2130969278, 
        2130969407, 
        2130969536, 
        2130969630, 
        2130969638, 
        2130969639, 
        2130969806, 
        2130969810, 
        2130969950, 
        2130969964
    };

    /**
     * One-entry arrays, whose only valid index is 0.
     */
    public static int[] resourceIds16842931Of1 = {16842931};
    public static int[] resourceIds16843071Of1 = {16843071};

    /**
     * This six-entry array shares 2130968653, 2130968660, 2130969206, 2130969810 and 2130969964
     * with resourceIds2130968653Of29, but at different positions; for example, 2130969810 is at 4
     * here and at 26 there.
     */
    public static int[] resourceIds2130968653Of6 = {2130968653, 2130968660, 2130968827, 2130969206, 2130969810, 2130969964};

    public static int[] resourceIds16842994Of8 = { 16842994, 2130968741, 2130968744, 2130969396, 2130969397, 2130969532, 2130969735, 2130969756 };

    public static int[] resourceIds16843033Of4 = {16843033, 2130969776, 2130969947, 2130969948};

    public static int[] resourceIds16843074Of4 = {16843074, 2130969940, 2130969941, 2130969942};

    public static int[] resourceIds16842804Of7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    public static int[] resourceIds16842804Of22 = {16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130969006, 2130969007, 2130969008, 2130969009, 2130969011, 2130969012, 2130969013, 2130969014, 2130969029, 2130969089, 2130969129, 2130969138, 2130969306, 2130969389, 2130969855, 2130969910};

    /**
     * The longest array, with 127 ids; its position 1, 16842926, is also the first id of a
     * nine-entry array of its own.
     */
    public static int[] resourceIds16842839Of127 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968619, 2130968620, 2130968621, 2130968622, 2130968644, 2130968702, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968745, 2130968746, 2130968775, 2130968786, 2130968841, 2130968842, 2130968843, 2130968845, 2130968846, 2130968847, 2130968848, 2130968873, 2130968875, 2130968896, 2130968928, 2130968987, 2130968988, 2130968989, 2130968993, 2130968998, 2130969018, 2130969019, 2130969022, 2130969023, 2130969024, 2130969223, 2130969240, 2130969392, 2130969393, 2130969394, 2130969395, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969577, 2130969578, 2130969579, 2130969629, 2130969631, 2130969646, 2130969648, 2130969649, 2130969650, 2130969705, 2130969707, 2130969708, 2130969709, 2130969768, 2130969769, 2130969820, 2130969878, 2130969880, 2130969881, 2130969882, 2130969884, 2130969885, 2130969886, 2130969887, 2130969898, 2130969899, 2130969967, 2130969968, 2130969970, 2130969971, 2130970013, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035, 2130970036, 2130970037};

    public static int[] resourceIds2130968623Of1 = {2130968623};
    public static int[] resourceIds16843016Of4 = {16843016, 2130968772, 2130968773, 2130968774};
    public static int[] resourceIds16843015Of4 = {16843015, 2130968738, 2130968747, 2130968748};

    public static int[] resourceIds16842927Of9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968991, 2130968996, 2130969470, 2130969731};
    public static int[] resourceIds16843436Of2 = {16843436, 16843437};

    public static int[] resourceIds16842766Of6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    public static int[] resourceIds16842754Of23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968625, 2130968912, 2130969235, 2130969236, 2130969546, 2130969729, 2130969973};

    public static int[] resourceIds16842926Of9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969635, 2130969800};

    public static int[] resourceIds16843126Of3 = {16843126, 16843465, 2130969564};

    public static int[] resourceIds2130969569Of2 = {2130969569, 2130969575};

    public static int[] resourceIds16842804Of27 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629, 2130968645, 2130968820, 2130968902, 2130968971, 2130969148, 2130969203, 2130969213, 2130969237, 2130969308, 2130969643, 2130969644, 2130969697, 2130969698, 2130969704, 2130969805, 2130969816, 2130970005, 2130970019};

    public static int[] resourceIds16842930Of5 = {16842930, 16843126, 16843131, 16843362, 2130969630};

    public static int[] resourceIds16843044Of14 = {16843044, 16843045, 16843074, 2130969734, 2130969770, 2130969818, 2130969819, 2130969821, 2130969930, 2130969931, 2130969932, 2130969979, 2130969989, 2130969990};

    public static int[] resourceIds16842901Of16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969129, 2130969138, 2130969855, 2130969910};

    /**
     * This array shares 2130968913 to 2130968918 with resourceIds2130968653Of29, at positions 5 to
     * 10 here and 3 to 8 there.
     */
    public static int[] resourceIds16842927Of30 = {16842927, 16843072, 2130968739, 2130968829, 2130968830, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130969407, 2130969409, 2130969463, 2130969471, 2130969533, 2130969534, 2130969630, 2130969806, 2130969808, 2130969809, 2130969950, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969961, 2130969962};

    /**
     * 16842970 at position 1 also sits at position 1 of resourceIds16842804Of27.
     */
    public static int[] resourceIds16842752Of5 = {16842752, 16842970, 2130969571, 2130969574, 2130969920};

    public static int[] resourceIds16842964Of3 = {16842964, 2130968662, 2130968663};
    /**
     * Position 1 holds 16842994, the first id of resourceIds16842994Of8.
     */
    public static int[] resourceIds16842960Of3 = {16842960, 16842994, 16842995};
}
