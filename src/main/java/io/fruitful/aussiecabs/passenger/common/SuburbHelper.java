/*
 * Groups upper-case suburb names into five regional lists and adds postcode lists for three of
 * those regions. A static initializer puts each suburb list into the public SUBURBS map, keyed by
 * the integer ids in SUBURB_KEY. This runs once, when the class is first initialized. Callers pick
 * a region's list with SUBURBS.get(id) and test a typed-in name against it with containIgnoreCase,
 * which ignores letter case but compares spacing exactly. The named constants hold the same
 * strings as the list entries, but the lists repeat those names as literals rather than referring
 * to the constants, so editing a constant leaves every list unchanged.
 */
package io.fruitful.aussiecabs.passenger.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the lists and the map are shared by the whole process and read
 * without creating an instance.
 */
public class SuburbHelper {
    /**
     * Constants have no access modifier, so only classes in this package can read them; each value
     * is upper case with single spaces between words, the same form the list entries use.
     */
    static final String AINTREE = "AINTREE";
    /**
     * The value, not the field name, is what matches list entries: this field holds the two-word
     * name that appears in West_Suburban_Suburbs.
     */
    static final String ALBANVALE = "ALBANVALE NORTH";
    static final String ALBION = "ALBION";
    static final String ALFREDTON = "ALFREDTON";
    static final String ALTONA = "ALTONA";
    static final String ALTONA_EAST = "ALTONA EAST";
    static final String ALTONA_GATE = "ALTONA GATE";
    static final String ALTONA_MEADOWS = "ALTONA MEADOWS";
    static final String ALTONA_NORTH = "ALTONA NORTH";
    static final String ARDEER = "ARDEER";
    static final String ARNOLD = "ARNOLD";
    static final String ARNOLD_WEST = "ARNOLD WEST";
    static final String ARTHURS_SEAT = "ARTHURS SEAT";
    /**
     * ASCOT is listed in Bendigo_Suburbs and ASCOT VALE in West_Suburban_Suburbs; because matching
     * compares whole strings, input "Ascot" never matches "ASCOT VALE".
     */
    static final String ASCOT = "ASCOT";
    static final String ASCOT_VALE = "ASCOT VALE";
    static final String AVONDALE_HEIGHTS = "AVONDALE HEIGHTS";
    static final String AXEDALE = "AXEDALE";
    static final String AXE_CREEK = "AXE CREEK";

    /**
     * Fields named in mixed case still hold upper-case values, and from here on they are mostly
     * names that appear in Geelong_Suburbs.
     */
    static final String Anakie = "ANAKIE";
    static final String Armstrong_Creek = "ARMSTRONG CREEK";
    static final String Armstrong_Creek_Growth_Area = "ARMSTRONG CREEK GROWTH AREA";
    static final String Avalon = "AVALON";

    static final String BACCHUS_MARSH = "BACCHUS MARSH";
    static final String BAGSHOT = "BAGSHOT";
    static final String BAGSHOT_NORTH = "BAGSHOT NORTH";
    static final String BAKERY_HILL = "BAKERY HILL";
    static final String BALLARAT = "BALLARAT";
    static final String BALLARAT_CENTRAL = "BALLARAT CENTRAL";
    static final String BALLARAT_EAST = "BALLARAT EAST";
    static final String BALLARAT_NORTH = "BALLARAT NORTH";
    static final String BALLARAT_WEST = "BALLARAT WEST";
    static final String BALLIANG = "BALLIANG";
    static final String BALLIANG_EAST = "BALLIANG EAST";
    static final String BAXTER = "BAXTER";
    static final String BELVEDERE_PARK = "BELVEDERE PARK";
    static final String BENDIGO = "BENDIGO";
    static final String BENDIGO_DC = "BENDIGO DC";
    static final String BENDIGO_FORWARD = "BENDIGO FORWARD";
    static final String BENDIGO_SOUTH = "BENDIGO SOUTH";
    static final String BITTERN = "BITTERN";
    static final String BLACK_HILL = "BLACK HILL";
    static final String BLAIRGOWRIE = "BLAIRGOWRIE";
    static final String BONBEACH = "BONBEACH";
    static final String BONEO = "BONEO";
    static final String BRAYBROOK = "BRAYBROOK";
    static final String BRAYBROOK_NORTH = "BRAYBROOK NORTH";
    static final String BROOKFIELD = "BROOKFIELD";
    static final String BROOKLYN = "BROOKLYN";
    static final String BROWN_HILL = "BROWN HILL";
    static final String BURNSIDE = "BURNSIDE";

    /**
     * Holds the same string as BALLIANG above; that name is listed in both the west and Geelong
     * lists, so a lookup for it succeeds in two regions.
     */
    static final String Balliang = "BALLIANG";
    static final String Barwon_Heads = "BARWON HEADS";
    static final String Batesford = "BATESFORD";
    static final String Bell_Park = "BELL PARK";
    static final String Bell_Post_Hill = "BELL POST HILL";
    static final String Bellarine = "BELLARINE";
    static final String Belmont = "BELMONT";
    static final String Breakwater = "BREAKWATER";
    static final String Breamlea = "BREAMLEA";

    static final String CAIRNLEA = "CAIRNLEA";
    static final String CALDER_PARK = "CALDER PARK";
    static final String CANADIAN = "CANADIAN";
    static final String CANNONS_CREEK = "CANNONS CREEK";
    static final String CAPE_SCHANCK = "CAPE SCHANCK";
    static final String CARDINIA = "CARDINIA";
    static final String CAROLINE_SPRINGS = "CAROLINE SPRINGS";
    static final String CARRUM = "CARRUM";
    static final String CARRUM_DOWNS = "CARRUM DOWNS";
    static final String CHARTWELL = "CHARTWELL";
    static final String CLYDE = "CLYDE";
    static final String CLYDE_NORTH = "CLYDE NORTH";
    static final String COCOROC = "COCOROC";
    static final String COIMADAI = "COIMADAI";
    static final String CORNELLA = "CORNELLA";
    static final String CRANBOURNE = "CRANBOURNE";
    static final String CRANBOURNE_EAST = "CRANBOURNE EAST";
    static final String CRANBOURNE_NORTH = "CRANBOURNE NORTH";
    static final String CRANBOURNE_SOUTH = "CRANBOURNE SOUTH";
    static final String CRANBOURNE_WEST = "CRANBOURNE WEST";
    static final String CRIB_POINT = "CRIB POINT";

    static final String Ceres = "CERES";
    static final String Charlemont = "CHARLEMONT";
    static final String Clifton_Springs = "CLIFTON SPRINGS";
    static final String Connewarre = "CONNEWARRE";
    static final String Corio = "CORIO";
    static final String Curlewis = "CURLEWIS";

    static final String DARLEY = "DARLEY";
    static final String DEANSIDE = "DEANSIDE";
    static final String DEER_PARK = "DEER PARK";
    static final String DEER_PARK_EAST = "DEER PARK EAST";
    static final String DEER_PARK_NORTH = "DEER PARK NORTH";
    static final String DELAHEY = "DELAHEY";
    static final String DERRIMUT = "DERRIMUT";
    static final String DEVON_MEADOWS = "DEVON MEADOWS";
    static final String DIAMOND_HILL = "DIAMOND HILL";
    static final String DROMANA = "DROMANA";
    static final String Drumcondra = "DRUMCONDRA";
    static final String Drysdale = "DRYSDALE";

    static final String EAST = "EAST";
    static final String EAST_BENDIGO = "EAST BENDIGO";
    static final String EMU_CREEK = "EMU CREEK";
    static final String EPPALOCK = "EPPALOCK";
    static final String EPSOM = "EPSOM";
    static final String EUREKA = "EUREKA";
    static final String EXFORD = "EXFORD";
    static final String EYNESBURY = "EYNESBURY";
    static final String East_Geelong = "EAST GEELONG";

    static final String FINGAL = "FINGAL";
    static final String FIVE_WAYS = "FIVE WAYS";
    static final String FLINDERS = "FLINDERS";
    static final String FLINDERS_NAVAL_DEPOT = "FLINDERS NAVAL DEPOT";
    static final String FLORA_HILL = "FLORA HILL";
    static final String FOOTSCRAY = "FOOTSCRAY";
    static final String FRANKSTON = "FRANKSTON";
    static final String FRANKSTON_EAST = "FRANKSTON EAST";
    static final String FRANKSTON_HEIGHTS = "FRANKSTON HEIGHTS";
    static final String FRANKSTON_NORTH = "FRANKSTON NORTH";
    static final String FRANKSTON_SOUTH = "FRANKSTON SOUTH";
    static final String FRASER_RISE = "FRASER RISE";
    static final String Fyansford = "FYANSFORD";

    static final String GLENGALA = "GLENGALA";
    static final String GLENMORE = "GLENMORE";
    static final String GOLDEN_POINT = "GOLDEN POINT";
    /**
     * Matching is whole-string, so "GEELONG" matches only this entry, while GEELONG WEST, EAST
     * GEELONG and the others need entries of their own.
     */
    static final String Geelong = "GEELONG";
    static final String Geelong_West = "GEELONG WEST";
    static final String Grovedale = "GROVEDALE";

    static final String HAMPTON_PARK = "HAMPTON PARK";
    static final String HASTINGS = "HASTINGS";
    static final String HIGHPOINT_CITY = "HIGHPOINT CITY";
    static final String HILLSIDE = "HILLSIDE";
    static final String HMAS_CERBERUS = "HMAS CERBERUS";
    static final String HOPETOUN_PARK = "HOPETOUN PARK";
    static final String HOPPERS_CROSSING = "HOPPERS CROSSING";
    static final String HUNTLY = "HUNTLY";
    static final String HUNTLY_NORTH = "HUNTLY NORTH";
    static final String Hamlyn_Heights = "HAMLYN HEIGHTS";
    static final String Herne_Hill = "HERNE HILL";
    static final String Highton = "HIGHTON";

    static final String INVERMAY_PARK = "INVERMAY PARK";
    static final String IRONBARK = "IRONBARK";
    static final String Indented_Head = "INDENTED HEAD";

    static final String JUNCTION_VILLAGE = "JUNCTION VILLAGE";
    static final String JUNORTOUN = "JUNORTOUN";

    static final String KARINGAL = "KARINGAL";
    static final String KARINGAL_CENTRE = "KARINGAL CENTRE";
    static final String KEALBA = "KEALBA";
    static final String KEILOR = "KEILOR";
    static final String KEILOR_DOWNS = "KEILOR DOWNS";
    static final String KEILOR_EAST = "KEILOR EAST";
    static final String KEILOR_LODGE = "KEILOR LODGE";
    static final String KEILOR_NORTH = "KEILOR NORTH";
    static final String KENNINGTON = "KENNINGTON";
    static final String KIMBOLTON = "KIMBOLTON";
    static final String KINGSVILLE = "KINGSVILLE";
    static final String KINGSVILLE_WEST = "KINGSVILLE WEST";
    static final String KINGS_PARK = "KINGS PARK";
    static final String KUNYUNG = "KUNYUNG";
    static final String KURUNJANG = "KURUNJANG";

    static final String LAKE_WENDOUREE = "LAKE WENDOUREE";
    static final String LANGWARRIN = "LANGWARRIN";
    static final String LANGWARRIN_SOUTH = "LANGWARRIN SOUTH";
    static final String LAVERTON = "LAVERTON";
    static final String LAVERTON_NORTH = "LAVERTON NORTH";
    static final String LAVERTON_RAAF = "LAVERTON RAAF";
    static final String LLANELLY = "LLANELLY";
    static final String LOCKWOOD = "LOCKWOOD";
    static final String LOCKWOOD_SOUTH = "LOCKWOOD SOUTH";
    static final String LONGLEA = "LONGLEA";
    static final String LONG_FOREST = "LONG FOREST";
    static final String LONG_GULLY = "LONG GULLY";
    static final String LUCAS = "LUCAS";
    static final String LYNBROOK = "LYNBROOK";
    static final String LYNDHURST = "LYNDHURST";

    static final String Lara = "LARA";
    static final String Leopold = "LEOPOLD";
    static final String Little_River = "LITTLE RIVER";
    static final String Lovely_Banks = "LOVELY BANKS";

    static final String MADDINGLEY = "MADDINGLEY";
    static final String MAIDEN_GULLY = "MAIDEN GULLY";
    static final String MAIDSTONE = "MAIDSTONE";
    static final String MAIN_RIDGE = "MAIN RIDGE";
    static final String MAMBOURIN = "MAMBOURIN";
    static final String MANDURANG = "MANDURANG";
    static final String MANDURANG_SOUTH = "MANDURANG SOUTH";
    static final String MARIBYRNONG = "MARIBYRNONG";
    static final String MCCRAE = "MCCRAE";
    static final String MELTON = "MELTON";
    static final String MELTON_SOUTH = "MELTON SOUTH";
    static final String MELTON_WEST = "MELTON WEST";
    static final String MERRICKS = "MERRICKS";
    static final String MERRICKS_BEACH = "MERRICKS BEACH";
    static final String MERRICKS_NORTH = "MERRICKS NORTH";
    static final String MERRIMU = "MERRIMU";
    static final String MINTO = "MINTO";
    static final String MOOROODUC = "MOOROODUC";
    static final String MORNINGTON = "MORNINGTON";
    static final String MOSQUITO_CREEK = "MOSQUITO CREEK";
    static final String MOUNT_CLEAR = "MOUNT CLEAR";
    static final String MOUNT_COTTRELL = "MOUNT COTTRELL";
    static final String MOUNT_ELIZA = "MOUNT ELIZA";
    static final String MOUNT_HELEN = "MOUNT HELEN";
    static final String MOUNT_MARTHA = "MOUNT MARTHA";
    static final String MOUNT_PLEASANT = "MOUNT PLEASANT";
    static final String MURPHYS_CREEK = "MURPHYS CREEK";
    static final String MYOLA = "MYOLA";
    static final String MYOLA_EAST = "MYOLA EAST";

    static final String Manifold_Heights = "MANIFOLD HEIGHTS";
    static final String Mannerim = "MANNERIM";
    static final String Marcus_Hill = "MARCUS HILL";
    static final String Marshall = "MARSHALL";
    /**
     * This value is in none of the five region lists, so containIgnoreCase returns false for it
     * against every list in SUBURBS.
     */
    static final String Melbourne = "MELBOURNE";
    static final String Moolap = "MOOLAP";
    static final String Moorabool = "MOORABOOL";
    static final String Mount_Duneed = "MOUNT DUNEED";

    static final String NERRINA = "NERRINA";
    static final String NEWBRIDGE = "NEWBRIDGE";
    static final String NEWINGTON = "NEWINGTON";
    static final String NEWPORT = "NEWPORT";
    static final String NORTH_BENDIGO = "NORTH BENDIGO";
    static final String Newcomb = "NEWCOMB";
    static final String Newtown = "NEWTOWN";
    static final String Norlane = "NORLANE";
    static final String North_Geelong = "NORTH GEELONG";
    static final String North_Shore = "NORTH SHORE";

    static final String Ocean_Grove = "OCEAN GROVE";

    static final String PAINSWICK = "PAINSWICK";
    static final String PARWAN = "PARWAN";
    static final String PATTERSON_LAKES = "PATTERSON LAKES";
    static final String PEARCEDALE = "PEARCEDALE";
    static final String PILCHERS_BRIDGE = "PILCHERS BRIDGE";
    static final String PINES_FOREST = "PINES FOREST";
    static final String PLUMPTON = "PLUMPTON";
    static final String POINT_COOK = "POINT COOK";
    static final String POINT_LEO = "POINT LEO";
    static final String PORTSEA = "PORTSEA";
    static final String Point_Lonsdale = "POINT LONSDALE";
    static final String Point_Wilson = "POINT WILSON";
    static final String Portarlington = "PORTARLINGTON";

    static final String QUANDONG = "QUANDONG";
    static final String QUARRY_HILL = "QUARRY HILL";

    static final String RAVENHALL = "RAVENHALL";
    static final String REDAN = "REDAN";
    static final String RED_HILL = "RED HILL";
    static final String RED_HILL_SOUTH = "RED HILL SOUTH";
    static final String ROBINSON = "ROBINSON";
    static final String ROCKBANK = "ROCKBANK";
    static final String ROSEBUD = "ROSEBUD";
    static final String ROSEBUD_PLAZA = "ROSEBUD PLAZA";
    static final String ROSEBUD_WEST = "ROSEBUD WEST";
    static final String ROWSLEY = "ROWSLEY";
    static final String RYE = "RYE";

    static final String Rippleside = "RIPPLESIDE";

    static final String SAFETY_BEACH = "SAFETY BEACH";
    static final String SANDHURST_EAST = "SANDHURST EAST";
    static final String SEABROOK = "SEABROOK";
    static final String SEAFORD = "SEAFORD";
    static final String SEAHOLME = "WILLIAMSTOWN";
    static final String SEDDON = "SEDDON";
    static final String SEDDON_WEST = "SEDDON WEST";
    static final String SEDGWICK = "SEDGWICK";
    static final String SHOREHAM = "SHOREHAM";
    static final String SKYE = "SKYE";
    static final String SOLDIERS_HILL = "SOLDIERS HILL";
    static final String SOMERS = "SOMERS";
    static final String SOMERVILLE = "SOMERVILLE";
    static final String SORRENTO = "SORRENTO";
    static final String SOUTH_KINGSVILLE = "SOUTH KINGSVILLE";
    static final String SOVEREIGN_HILL = "SOVEREIGN HILL";
    static final String SPOTSWOOD = "SPOTSWOOD";
    static final String SPRING_GULLY = "SPRING GULLY";
    static final String STRATHDALE = "STRATHDALE";
    static final String STRATHFIELDSAYE = "STRATHFIELDSAYE";
    static final String ST_ALBANS = "ST ALBANS";
    static final String ST_ANDREWS_BEACH = "ST ANDREWS BEACH";
    static final String SUNSHINE = "SUNSHINE";
    static final String SUNSHINE_NORTH = "SUNSHINE NORTH";
    static final String SUNSHINE_WEST = "SUNSHINE WEST";
    static final String SYDENHAM = "SYDENHAM";

    static final String South_Geelong = "SOUTH GEELONG";
    static final String St_Albans_Park = "ST ALBANS PARK";
    static final String St_Leonards = "ST LEONARDS";
    static final String Staughton_Vale = "STAUGHTON VALE";
    static final String Stonehaven = "STONEHAVEN";
    static final String Swan_Bay = "SWAN BAY";

    static final String TARNAGULLA = "TARNAGULLA";
    static final String TARNEIT = "TARNEIT";
    static final String TAYLORS_HILL = "TAYLORS HILL";
    static final String TAYLORS_LAKES = "TAYLORS LAKES";
    static final String TOOLERN_VALE = "TOOLERN VALE";
    static final String TOOLLEEN = "TOOLLEEN";
    static final String TOOTGAROOK = "TOOTGAROOK";
    static final String TOTTENHAM = "TOTTENHAM";
    static final String TRAVANCORE = "TRAVANCORE";
    static final String TRUGANINA = "TRUGANINA";
    static final String TUERONG = "TUERONG";
    static final String TYABB = "TYABB";
    static final String TYSONS_REEF = "TYSONS REEF";

    static final String Thomson = "THOMSON";

    static final String WAANYARRA = "WAANYARRA";
    static final String WELLSFORD = "WELLSFORD";
    static final String WERRIBEE = "WERRIBEE";
    static final String WERRIBEE_SOUTH = "WERRIBEE SOUTH";
    static final String WEST_BENDIGO = "WEST BENDIGO";
    static final String WEST_FOOTSCRAY = "WEST FOOTSCRAY";
    static final String WHITE_HILLS = "WHITE HILLS";
    /**
     * This value appears twice in West_Suburban_Suburbs; the duplicate has no effect on
     * containIgnoreCase's answer.
     */
    static final String WILLIAMSTOWN = "WILLIAMSTOWN";
    static final String WILLIAMSTOWN_NORTH = "WILLIAMSTOWN NORTH";
    static final String WILLIAMS_RAAF = "WILLIAMS RAAF";
    static final String WOODSTOCK_ON_LODDON = "WOODSTOCK ON LODDON";
    static final String WYNDHAM_VALE = "WYNDHAM VALE";

    static final String Wallington = "WALLINGTON";
    static final String Wandana_Heights = "WANDANA HEIGHTS";
    static final String Waurn_Ponds = "WAURN PONDS";
    static final String Whittington = "WHITTINGTON";

    static final String YARRAVILLE = "YARRAVILLE";
    static final String YARRAVILLE_WEST = "YARRAVILLE WEST";

    /**
     * Copied into an ArrayList, so this list can grow or shrink at run time, and because SUBURBS
     * stores the same reference, such changes show through the map. PLUMPTON, WILLIAMSTOWN and
     * SUNSHINE WEST appear more than once. A hit stops at the first copy, while a miss walks every
     * entry, duplicates included.
     */
    static List<String> West_Suburban_Suburbs = new ArrayList<>(Arrays.asList("PLUMPTON", "AINTREE", "DEANSIDE", "FRASER RISE", "SUNSHINE WEST", "FOOTSCRAY", "SEDDON", "SEDDON WEST", "BROOKLYN", "KINGSVILLE", "KINGSVILLE WEST", "MAIDSTONE", "TOTTENHAM", "WEST FOOTSCRAY", "YARRAVILLE", "YARRAVILLE WEST", "NEWPORT", "SOUTH KINGSVILLE", "SPOTSWOOD", "WILLIAMSTOWN", "WILLIAMSTOWN NORTH", "ALTONA", "WILLIAMSTOWN", "BRAYBROOK", "BRAYBROOK NORTH", "ROBINSON", "ALBION", "GLENGALA", "SUNSHINE", "SUNSHINE NORTH", "SUNSHINE WEST", "ALBANVALE NORTH", "KEALBA", "KINGS PARK", "ST ALBANS", "ARDEER", "DEER PARK EAST", "BURNSIDE", "CAIRNLEA", "CAROLINE SPRINGS", "DEER PARK", "DEER PARK NORTH", "RAVENHALL", "MAMBOURIN", "MOUNT COTTRELL", "WYNDHAM VALE", "ALTONA EAST", "ALTONA GATE", "ALTONA NORTH", "LAVERTON NORTH", "LAVERTON RAAF", "WILLIAMS RAAF", "ALTONA MEADOWS", "LAVERTON", "SEABROOK", "HOPPERS CROSSING", "TARNEIT", "TRUGANINA", "CHARTWELL", "COCOROC", "DERRIMUT", "POINT COOK", "QUANDONG", "WERRIBEE", "WERRIBEE SOUTH", "ASCOT VALE", "HIGHPOINT CITY", "MARIBYRNONG", "TRAVANCORE", "KEILOR EAST", "AVONDALE HEIGHTS", "KEILOR", "KEILOR NORTH", "CALDER PARK", "DELAHEY", "HILLSIDE", "PLUMPTON", "SYDENHAM", "TAYLORS HILL", "KEILOR DOWNS", "KEILOR LODGE", "TAYLORS LAKES", "PLUMPTON", "ROCKBANK", "KURUNJANG", "MELTON", "MELTON WEST", "TOOLERN VALE", "BROOKFIELD", "EXFORD", "EYNESBURY", "MELTON SOUTH", "BACCHUS MARSH", "BALLIANG", "BALLIANG EAST", "COIMADAI", "DARLEY", "GLENMORE", "HOPETOUN PARK", "LONG FOREST", "MADDINGLEY", "MERRIMU", "PARWAN", "ROWSLEY"));
    /**
     * Also a growable ArrayList copy. Entry order does not matter, because containIgnoreCase
     * checks entries in turn until one equals the input.
     */
    static List<String> Geelong_Suburbs = new ArrayList<>(Arrays.asList("ANAKIE", "ARMSTRONG CREEK", "ARMSTRONG CREEK GROWTH AREA", "AVALON", "BALLIANG", "BARWON HEADS", "BATESFORD", "BELL PARK", "BELL POST HILL", "BELLARINE", "BELMONT", "BREAKWATER", "BREAMLEA", "CERES", "CHARLEMONT", "CLIFTON SPRINGS", "CONNEWARRE", "CORIO", "CURLEWIS", "DRUMCONDRA", "DRYSDALE", "EAST GEELONG", "FYANSFORD", "GEELONG WEST", "GROVEDALE", "HAMLYN HEIGHTS", "HERNE HILL", "HIGHTON", "INDENTED HEAD", "LARA", "LEOPOLD", "LITTLE RIVER", "LOVELY BANKS", "MANIFOLD HEIGHTS", "MANNERIM", "MARCUS HILL", "MARSHALL", "MOOLAP", "MOORABOOL", "MOUNT DUNEED", "NEWCOMB", "NEWTOWN", "NORLANE", "NORTH GEELONG", "NORTH SHORE", "OCEAN GROVE", "POINT LONSDALE", "POINT WILSON", "PORTARLINGTON", "RIPPLESIDE", "ST ALBANS PARK", "ST LEONARDS", "SOUTH GEELONG", "STAUGHTON VALE", "STONEHAVEN", "SWAN BAY", "THOMSON", "WALLINGTON", "WANDANA HEIGHTS", "WAURN PONDS", "WHITTINGTON", "GEELONG"));
    /**
     * Growable like the west and Geelong lists; an added name becomes visible through
     * SUBURBS.get(SUBURB_KEY.FRANKSTON) at once.
     */
    static List<String> Frankston_Suburbs = new ArrayList<>(Arrays.asList("FRANKSTON", "BONBEACH", "CARRUM", "PATTERSON LAKES", "BELVEDERE PARK", "SEAFORD", "FRANKSTON EAST", "FRANKSTON HEIGHTS", "FRANKSTON SOUTH", "KARINGAL", "KARINGAL CENTRE", "FRANKSTON NORTH", "PINES FOREST", "CARRUM DOWNS", "LYNBROOK", "LYNDHURST", "HAMPTON PARK", "CANNONS CREEK", "CRANBOURNE", "CRANBOURNE EAST", "CRANBOURNE NORTH", "CRANBOURNE SOUTH", "CRANBOURNE WEST", "DEVON MEADOWS", "FIVE WAYS", "JUNCTION VILLAGE", "SKYE", "CARDINIA", "CLYDE", "CLYDE NORTH", "LANGWARRIN", "BAXTER", "LANGWARRIN SOUTH", "PEARCEDALE", "SOMERVILLE", "TYABB", "HASTINGS", "TUERONG", "MERRICKS", "POINT LEO", "SHOREHAM", "BITTERN", "CRIB POINT", "FLINDERS NAVAL DEPOT", "HMAS CERBERUS", "MERRICKS BEACH", "MERRICKS NORTH", "SOMERS", "MAIN RIDGE", "FLINDERS", "KUNYUNG", "MOUNT ELIZA", "MORNINGTON", "MOOROODUC", "MOUNT MARTHA", "ARTHURS SEAT", "DROMANA", "SAFETY BEACH", "RED HILL", "RED HILL SOUTH", "MCCRAE", "BONEO", "CAPE SCHANCK", "FINGAL", "ROSEBUD", "ROSEBUD PLAZA", "ROSEBUD WEST", "RYE", "ST ANDREWS BEACH", "TOOTGAROOK", "BLAIRGOWRIE", "SORRENTO", "PORTSEA"));
    /**
     * Plain Arrays.asList with no ArrayList copy gives a fixed-size list: set works, but add or
     * remove throws UnsupportedOperationException, so extending this region means editing the
     * literal. BENDIGO is listed twice, which does not change any lookup result.
     */
    static List<String> Bendigo_Suburbs = Arrays.asList("LOCKWOOD", "LOCKWOOD SOUTH", "LONGLEA", "MAIDEN GULLY", "MANDURANG", "MANDURANG SOUTH", "MINTO", "MOSQUITO CREEK", "MURPHYS CREEK", "MYOLA", "MYOLA EAST", "NEWBRIDGE", "PAINSWICK", "PILCHERS BRIDGE", "SEDGWICK", "STRATHFIELDSAYE", "TARNAGULLA", "TOOLLEEN", "WAANYARRA", "WELLSFORD", "WOODSTOCK ON LODDON", "BENDIGO", "BENDIGO DC", "BENDIGO", "BENDIGO SOUTH", "DIAMOND HILL", "EAST BENDIGO", "FLORA HILL", "IRONBARK", "KENNINGTON", "LONG GULLY", "NORTH BENDIGO", "QUARRY HILL", "SANDHURST EAST", "SPRING GULLY", "STRATHDALE", "TYSONS REEF", "WEST BENDIGO", "WHITE HILLS", "ARNOLD", "ARNOLD WEST", "ASCOT", "AXE CREEK", "AXEDALE", "BAGSHOT", "BAGSHOT NORTH", "BENDIGO FORWARD", "CORNELLA", "EMU CREEK", "EPPALOCK", "EPSOM", "HUNTLY", "HUNTLY NORTH", "JUNORTOUN", "KIMBOLTON", "LLANELLY");
    /**
     * Fixed-size for the same reason as Bendigo_Suburbs; changes to its contents go through this
     * literal.
     */
    static List<String> Ballarat_Suburbs = Arrays.asList("ALFREDTON", "BAKERY HILL", "BALLARAT", "BALLARAT CENTRAL", "BALLARAT EAST", "BALLARAT NORTH", "BALLARAT WEST", "BLACK HILL", "BROWN HILL", "CANADIAN", "EUREKA", "GOLDEN POINT", "INVERMAY PARK", "LAKE WENDOUREE", "MOUNT CLEAR", "MOUNT HELEN", "MOUNT PLEASANT", "NERRINA", "NEWINGTON", "REDAN", "SOLDIERS HILL", "SOVEREIGN HILL", "LUCAS");

    /**
     * Postcodes are strings and are matched as whole text, so containIgnoreCase(BallaratPostcode,
     * "3350") is true, while " 3350" with a leading space is false. The postcode lists are not in
     * SUBURBS and are read directly by field name; they are fixed-size, like the Bendigo and
     * Ballarat lists.
     */
    public static List<String> BallaratPostcode = Arrays.asList("3355", "3352", "3351", "3364", "3350");
    /**
     * Same fixed-size string form as BallaratPostcode.
     */
    public static List<String> BendigoPostcode = Arrays.asList("3556", "3555", "3453", "3523", "3570", "3571", "3518", "3463");
    /**
     * Only Ballarat, Bendigo and Geelong have postcode lists; the WEST and FRANKSTON regions have
     * none.
     */
    public static List<String> GeelongPostcode = Arrays.asList("3228", "3227", "3226", "3225", "3223", "3222", "3230", "3231", "3232", "3233", "3234", "3240");

    // Suburb lists keyed by SUBURB_KEY region id
    public static Map<Integer, List<String>> SUBURBS = new HashMap<Integer, List<String>>();

    static {
        // Static initializers run in textual order, so this block sees the list fields already
        // assigned; moving the list declarations below it would store nulls in the map. SUBURB_KEY
        // values are compile-time constants, so reading them does not first initialize the nested
        // class.
        SUBURBS.put(SUBURB_KEY.GEELONG, Geelong_Suburbs);
        SUBURBS.put(SUBURB_KEY.WEST, West_Suburban_Suburbs);
        SUBURBS.put(SUBURB_KEY.FRANKSTON, Frankston_Suburbs);
        SUBURBS.put(SUBURB_KEY.BENDIGO, Bendigo_Suburbs);
        // After class initialization the map holds just keys 3 to 7, so get with any other id,
        // such as 1, returns null; that null must be checked before calling containIgnoreCase,
        // which calls isEmpty on its list.
        SUBURBS.put(SUBURB_KEY.BALLARAT, Ballarat_Suburbs);
    }

    /**
     * Needed because every stored name is upper case while input may not be, and List.contains
     * would compare case-sensitively. For example, containIgnoreCase(Geelong_Suburbs, "Waurn
     * Ponds") compares against each entry until "WAURN PONDS" matches ignoring case, then returns
     * true; "WaurnPonds" returns false because spaces are compared exactly.
     */
    public static boolean containIgnoreCase(List<String> myList, String value) {
        // An empty list, a null value or an empty value returns false at once. A null list is not
        // guarded, and isEmpty throws NullPointerException on it. The null check on value must
        // come before the loop, which calls value.equalsIgnoreCase.
        if(myList.isEmpty() || value == null || value.isEmpty())
            return false;

        // Linear scan, so cost grows with list length; a null element in the list causes no
        // exception, because equalsIgnoreCase(null) returns false.
        for (String each : myList) {
            // equalsIgnoreCase compares whole strings, so a prefix such as "GEELONG" does not
            // match "GEELONG WEST", and input with surrounding spaces misses.
            if (value.equalsIgnoreCase(each)) {
                return true;
            }
        }

        // Reached only when no entry matched, including input that differs from an entry in
        // spacing or spelling.
        return false;
    }

    /**
     * Integer ids used as SUBURBS keys; they run consecutively from 3 to 7, and no id below 3 is
     * registered.
     */
    public static class SUBURB_KEY {
        /**
         * Because these are compile-time constants, code that reads them gets the value inlined
         * when it is compiled, so changing a value requires recompiling those callers.
         */
        public static final int GEELONG = 3;
        /**
         * Maps to West_Suburban_Suburbs, the longest list and the one with the most repeated
         * names.
         */
        public static final int WEST = 4;
        public static final int FRANKSTON = 5;
        /**
         * This id and BALLARAT map to the two fixed-size lists, so adding entries through
         * SUBURBS.get(id).add throws for them.
         */
        public static final int BENDIGO = 6;
        public static final int BALLARAT = 7;
    }
}
