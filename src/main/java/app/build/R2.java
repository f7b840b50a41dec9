/*
 * Holds integer identifier constants, grouped into nested classes by kind, plus styleable arrays
 * of identifiers and index constants that give positions within those arrays. The outer class and
 * each nested class have only a private constructor, so the constants are reached statically and
 * nothing is ever instantiated. No method reads or writes state; every value is fixed when the
 * class is compiled or initialized.
 */
package app.build;

public final class R2 {
  /**
   * The private constructor blocks instantiation, so the outer class serves only as a namespace
   * for its nested holders.
   */
  private R2() {}

  /**
   * Each static final int with a literal initializer is a compile-time constant, so code that
   * reads it gets the value copied in when that code is compiled rather than read from here at run
   * time.
   */
  public static final class attr {
    public static final int attrIdA = 2130968635;

    public static final int attrIdB = 2130969150;

    public static final int attrIdC = 2130969152;

    public static final int attrIdD = 2130969153;

    public static final int attrIdE = 2130969154;

    public static final int attrIdF = 2130969155;

    public static final int attrIdG = 2130969156;

    public static final int attrIdH = 2130969157;

    /**
     * The sequence skips one value after attrIdH, since attrIdI is two higher; the skipped value
     * appears only inside the attrsGroup array below.
     */
    public static final int attrIdI = 2130969159;

    public static final int attrIdJ = 2130969160;

    public static final int attrIdK = 2130969161;

    /**
     * attrIdL is far above the other attr values and reappears as the last entry of attrsText.
     */
    public static final int attrIdL = 2130969953;

    private attr() {}
  }

  public static final class bool {
    public static final int boolA = 2131100358;

    public static final int boolB = 2131100359;

    public static final int boolC = 2131100436;

    public static final int boolD = 2131100443;

    private bool() {}
  }

  public static final class dimen {
    public static final int dimenA = 2131165327;

    public static final int dimenB = 2131165328;

    public static final int dimenC = 2131165329;

    public static final int dimenD = 2131165330;

    public static final int dimenE = 2131165331;

    public static final int dimenF = 2131165332;

    public static final int dimenG = 2131165333;

    public static final int dimenH = 2131165892;

    public static final int dimenI = 2131165893;

    public static final int dimenJ = 2131165894;

    public static final int dimenK = 2131165895;

    public static final int dimenL = 2131165896;

    public static final int dimenM = 2131165897;

    public static final int dimenN = 2131165898;

    public static final int dimenO = 2131165899;

    public static final int dimenP = 2131165900;

    public static final int dimenQ = 2131165901;

    public static final int dimenR = 2131165902;

    public static final int dimenS = 2131165903;

    public static final int dimenT = 2131165904;

    public static final int dimenU = 2131165905;

    public static final int dimenV = 2131165906;

    private dimen() {}
  }

  public static final class drawable {
    public static final int drawableA = 2131231406;

    public static final int drawableB = 2131231407;

    public static final int drawableC = 2131231408;

    public static final int drawableD = 2131231409;

    public static final int drawableE = 2131231410;

    public static final int drawableF = 2131231411;

    public static final int drawableG = 2131231412;

    public static final int drawableH = 2131231413;

    public static final int drawableI = 2131231414;

    public static final int drawableJ = 2131231415;

    public static final int drawableK = 2131231416;

    public static final int drawableL = 2131231417;

    private drawable() {}
  }

  public static final class id {
    /**
     * idCapitalA and idCapitalB hold larger values than idA through idZ, so this list is not in
     * numeric order.
     */
    public static final int idCapitalA = 2131363657;

    public static final int idCapitalB = 2131363661;

    public static final int idA = 2131361905;

    public static final int idB = 2131361907;

    public static final int idC = 2131361909;

    public static final int idD = 2131361915;

    public static final int idE = 2131361916;

    public static final int idF = 2131361961;

    public static final int idG = 2131362012;

    public static final int idH = 2131362133;

    public static final int idI = 2131362398;

    public static final int idJ = 2131362477;

    public static final int idK = 2131362479;

    public static final int idL = 2131362493;

    public static final int idM = 2131362498;

    public static final int idN = 2131362527;

    public static final int idO = 2131362528;

    public static final int idP = 2131362713;

    public static final int idQ = 2131362715;

    public static final int idR = 2131362716;

    public static final int idS = 2131362717;

    public static final int idT = 2131363450;

    public static final int idU = 2131363451;

    public static final int idV = 2131363622;

    public static final int idW = 2131363623;

    public static final int idX = 2131363624;

    public static final int idY = 2131363632;

    public static final int idZ = 2131363633;

    private id() {}
  }

  public static final class integer {
    public static final int integerA = 2131427410;

    private integer() {}
  }

  public static final class layout {
    public static final int layoutA = 2131558582;

    public static final int layoutB = 2131558583;

    public static final int layoutC = 2131558590;

    public static final int layoutD = 2131558591;

    public static final int layoutE = 2131558595;

    public static final int layoutF = 2131558596;

    private layout() {}
  }

  public static final class mipmap {
    public static final int mipmapA = 2131887125;

    private mipmap() {}
  }

  public static final class string {
    public static final int stringA = 2131952373;

    public static final int stringB = 2131952374;

    public static final int stringC = 2131952376;

    public static final int stringD = 2131952379;

    public static final int stringE = 2131952381;

    public static final int stringF = 2131952772;

    public static final int stringG = 2131952773;

    private string() {}
  }

  public static final class styleable {
    /**
     * indexA through indexL run from 0 to 11, which spans exactly the twelve entries of
     * attrsMeasure; each following group of index constants restarts at 0.
     */
    public static final int indexA = 0;

    public static final int indexB = 1;

    public static final int indexC = 2;

    public static final int indexD = 3;

    public static final int indexE = 4;

    public static final int indexF = 5;

    public static final int indexG = 6;

    public static final int indexH = 7;

    public static final int indexI = 8;

    public static final int indexJ = 9;

    public static final int indexK = 10;

    public static final int indexL = 11;

    /**
     * indexN and indexO cover the two positions of attrsTheme.
     */
    public static final int indexN = 0;

    public static final int indexO = 1;

    /**
     * indexb through indexf run from 0 to 4, the five entries of attrsFrame.
     */
    public static final int indexb = 0;

    public static final int indexc = 1;

    public static final int indexd = 2;

    public static final int indexe = 3;

    public static final int indexf = 4;

    /**
     * indexh through indexn run from 0 to 6, the seven entries of attrsGroup.
     */
    public static final int indexh = 0;

    public static final int indexi = 1;

    public static final int indexj = 2;

    public static final int indexk = 3;

    public static final int indexl = 4;

    public static final int indexm = 5;

    public static final int indexn = 6;

    /**
     * indexp through indexy run from 0 to 9, the ten entries of attrsText.
     */
    public static final int indexp = 0;

    public static final int indexq = 1;

    public static final int indexr = 2;

    public static final int indexs = 3;

    public static final int indext = 4;

    public static final int indexu = 5;

    public static final int indexv = 6;

    public static final int indexw = 7;

    public static final int indexx = 8;

    public static final int indexy = 9;

    /**
     * Unlike the int constants, these arrays are not compile-time constants; they are built when
     * the class initializes. attrsFrame holds attrIdA's value at position 3.
     */
    public static final int[] attrsFrame = { 16843173, 16843551, 16844359, 2130968635, 2130969263 };

    /**
     * attrsGroup repeats the values of attrIdC through attrIdH in order at positions 0 to 5, then
     * ends with a value for which attr has no constant.
     */
    public static final int[] attrsGroup = { 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
        2130969158 };

    /**
     * From position 5 onward, attrsText holds the values of attrIdB, attrIdI, attrIdJ, attrIdK and
     * attrIdL, so indexu through indexy give their positions.
     */
    public static final int[] attrsText = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969150,
        2130969159, 2130969160, 2130969161, 2130969953 };

    /**
     * No entry of attrsMeasure matches any attr constant, so indexA through indexL address entries
     * that have no named constant here.
     */
    public static final int[] attrsMeasure = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
        16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    /**
     * attrsTheme shares its first entry with attrsFrame.
     */
    public static final int[] attrsTheme = { 16843173, 16844052 };

    private styleable() {}
  }
}
