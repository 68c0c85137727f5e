/*
 * Holds only public static final int constants, each set to a distinct literal between 2130903040
 * and 2130903949. In the opening block, values rise from 2130903042 to 2130903878. After it,
 * values rise strictly in file order to the end, and the opening block's values fill gaps between
 * them, so file order is not value order. Each field is a constant variable, so its value is
 * copied into any class that reads it when that class is compiled. A changed value reaches such a
 * class only after it is recompiled.
 */
package d.b;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance holds no
 * state, because every member is static.
 */
public final class a {

    /**
     * Values in this opening block rise in the order listed, and none of them equals any value
     * declared later in the class. Any two constants here can therefore be told apart by value,
     * for example as labels in one switch.
     */
    public static final int actionBarPopupTheme = 2130903042;
    public static final int actionBarSize = 2130903043;
    public static final int actionBarStyle = 2130903045;
    public static final int actionBarTheme = 2130903049;
    public static final int actionBarWidgetTheme = 2130903050;
    public static final int actionModePopupWindowStyle = 2130903063;
    public static final int actionModeShareDrawable = 2130903065;
    public static final int actionModeStyle = 2130903067;
    public static final int actionOverflowButtonStyle = 2130903069;
    public static final int actionOverflowMenuStyle = 2130903070;
    public static final int alertDialogCenterButtons = 2130903079;
    public static final int alertDialogStyle = 2130903080;
    public static final int alertDialogTheme = 2130903081;
    public static final int autoCompleteTextViewStyle = 2130903095;
    public static final int buttonStyle = 2130903159;
    public static final int checkboxStyle = 2130903179;
    /**
     * colorAccent (2130903223) sits between color (2130903222) and colorBackgroundFloating
     * (2130903224) further down. With the colorControl constants below, this block fills
     * 2130903222 through 2130903229 without a gap.
     */
    public static final int colorAccent = 2130903223;
    public static final int colorButtonNormal = 2130903225;
    public static final int colorControlActivated = 2130903226;
    public static final int colorControlHighlight = 2130903227;
    public static final int colorControlNormal = 2130903228;
    public static final int colorPrimary = 2130903236;
    public static final int colorSwitchThumbNormal = 2130903244;
    public static final int dialogTheme = 2130903321;
    public static final int dropDownListViewStyle = 2130903341;
    public static final int editTextStyle = 2130903346;
    public static final int imageButtonStyle = 2130903457;
    public static final int listMenuViewStyle = 2130903573;
    public static final int listPopupWindowStyle = 2130903574;
    public static final int panelMenuListTheme = 2130903659;
    public static final int radioButtonStyle = 2130903691;
    public static final int ratingBarStyle = 2130903693;
    public static final int searchViewStyle = 2130903712;
    public static final int seekBarStyle = 2130903713;
    public static final int spinnerStyle = 2130903740;
    public static final int switchStyle = 2130903786;
    public static final int textColorSearchUrl = 2130903842;
    public static final int toolbarNavigationButtonStyle = 2130903877;
    /**
     * toolbarStyle is the largest value in this block. toolbarNavigationButtonStyle and
     * toolbarStyle follow titleTextStyle (2130903875) further down, leaving 2130903876 without a
     * name.
     */
    public static final int toolbarStyle = 2130903878;

    /**
     * From here to the end of the class, values rise strictly in file order, starting at
     * 2130903040, the smallest in the class. The skipped 2130903042 and 2130903043 belong to
     * actionBarPopupTheme and actionBarSize above.
     */
    public static final int actionBarDivider = 2130903040;
    public static final int actionBarItemBackground = 2130903041;
    public static final int actionBarSplitStyle = 2130903044;
    public static final int actionBarTabBarStyle = 2130903046;
    public static final int actionBarTabStyle = 2130903047;
    public static final int actionBarTabTextStyle = 2130903048;
    public static final int actionButtonStyle = 2130903051;

    /**
     * 2130903063, 2130903065 and 2130903067 are absent from this run because they are
     * actionModePopupWindowStyle, actionModeShareDrawable and actionModeStyle in the opening
     * block.
     */
    public static final int actionDropDownStyle = 2130903052;
    public static final int actionLayout = 2130903053;
    public static final int actionMenuTextAppearance = 2130903054;
    public static final int actionMenuTextColor = 2130903055;
    public static final int actionModeBackground = 2130903056;
    public static final int actionModeCloseButtonStyle = 2130903057;
    public static final int actionModeCloseDrawable = 2130903058;
    public static final int actionModeCopyDrawable = 2130903059;
    public static final int actionModeCutDrawable = 2130903060;
    public static final int actionModeFindDrawable = 2130903061;
    public static final int actionModePasteDrawable = 2130903062;
    public static final int actionModeSelectAllDrawable = 2130903064;
    public static final int actionModeSplitBackground = 2130903066;
    public static final int actionModeWebSearchDrawable = 2130903068;
    public static final int actionProviderClass = 2130903071;
    public static final int actionViewClass = 2130903073;
    public static final int activityChooserViewStyle = 2130903074;
    public static final int alertDialogButtonGroupStyle = 2130903078;
    public static final int allowStacking = 2130903082;
    public static final int alpha = 2130903083;
    public static final int alphabeticModifiers = 2130903084;
    public static final int arrowHeadLength = 2130903092;
    public static final int arrowShaftLength = 2130903093;
    /**
     * The five autoSize constants take the consecutive values 2130903096 to 2130903100, directly
     * after autoCompleteTextViewStyle at 2130903095.
     */
    public static final int autoSizeMaxTextSize = 2130903096;
    public static final int autoSizeMinTextSize = 2130903097;
    public static final int autoSizePresetSizes = 2130903098;
    public static final int autoSizeStepGranularity = 2130903099;
    public static final int autoSizeTextType = 2130903100;
    public static final int background = 2130903102;
    public static final int backgroundSplit = 2130903109;
    public static final int backgroundStacked = 2130903110;
    public static final int backgroundTint = 2130903111;
    public static final int backgroundTintMode = 2130903112;
    public static final int barLength = 2130903116;
    public static final int borderlessButtonStyle = 2130903132;
    /**
     * The buttonBar run covers 2130903149 to 2130903157. No name uses 2130903158, and 2130903159
     * is buttonStyle in the opening block.
     */
    public static final int buttonBarButtonStyle = 2130903149;
    public static final int buttonBarNegativeButtonStyle = 2130903150;
    public static final int buttonBarNeutralButtonStyle = 2130903151;
    public static final int buttonBarPositiveButtonStyle = 2130903152;
    public static final int buttonBarStyle = 2130903153;
    public static final int buttonCompat = 2130903154;
    public static final int buttonGravity = 2130903155;
    public static final int buttonIconDimen = 2130903156;
    public static final int buttonPanelSideLayout = 2130903157;

    public static final int buttonStyleSmall = 2130903160;
    public static final int buttonTint = 2130903161;
    public static final int buttonTintMode = 2130903162;
    public static final int checkedTextViewStyle = 2130903186;
    public static final int closeIcon = 2130903210;
    public static final int closeItemLayout = 2130903217;
    public static final int collapseContentDescription = 2130903218;
    public static final int collapseIcon = 2130903219;

    public static final int color = 2130903222;

    public static final int colorBackgroundFloating = 2130903224;

    public static final int colorError = 2130903229;

    public static final int colorPrimaryDark = 2130903237;

    public static final int commitIcon = 2130903257;
    /**
     * contentDescription and the six contentInset constants hold the consecutive values 2130903264
     * through 2130903270.
     */
    public static final int contentDescription = 2130903264;
    public static final int contentInsetEnd = 2130903265;
    public static final int contentInsetEndWithActions = 2130903266;
    public static final int contentInsetLeft = 2130903267;
    public static final int contentInsetRight = 2130903268;
    public static final int contentInsetStart = 2130903269;
    public static final int contentInsetStartWithNavigation = 2130903270;
    public static final int controlBackground = 2130903278;
    public static final int customNavigationLayout = 2130903306;
    public static final int defaultQueryHint = 2130903314;
    /**
     * Together with dialogTheme (2130903321) from the opening block, dialogCornerRadius through
     * dividerVertical cover 2130903319 to 2130903326 with no gap.
     */
    public static final int dialogCornerRadius = 2130903319;
    public static final int dialogPreferredPadding = 2130903320;

    public static final int displayOptions = 2130903322;
    public static final int divider = 2130903323;
    public static final int dividerHorizontal = 2130903324;
    public static final int dividerPadding = 2130903325;
    public static final int dividerVertical = 2130903326;
    /**
     * The drawable and drawerArrowStyle constants run from 2130903331 to 2130903340.
     * dropDownListViewStyle (2130903341, opening block) and dropdownListPreferredItemHeight extend
     * the run to 2130903342, and 2130903343 has no name.
     */
    public static final int drawableBottomCompat = 2130903331;
    public static final int drawableEndCompat = 2130903332;
    public static final int drawableLeftCompat = 2130903333;
    public static final int drawableRightCompat = 2130903334;
    public static final int drawableSize = 2130903335;

    public static final int drawableStartCompat = 2130903336;
    public static final int drawableTint = 2130903337;
    public static final int drawableTintMode = 2130903338;
    public static final int drawableTopCompat = 2130903339;
    public static final int drawerArrowStyle = 2130903340;

    public static final int dropdownListPreferredItemHeight = 2130903342;

    public static final int editTextBackground = 2130903344;
    public static final int editTextColor = 2130903345;

    public static final int elevation = 2130903347;

    public static final int expandActivityOverflowButtonDrawable = 2130903366;

    public static final int firstBaselineToTopHeight = 2130903390;

    /**
     * The eleven font constants take 2130903411 through 2130903421 in the order listed, one value
     * per name with none skipped.
     */
    public static final int font = 2130903411;
    public static final int fontFamily = 2130903412;
    public static final int fontProviderAuthority = 2130903413;
    public static final int fontProviderCerts = 2130903414;
    public static final int fontProviderFetchStrategy = 2130903415;
    public static final int fontProviderFetchTimeout = 2130903416;
    public static final int fontProviderPackage = 2130903417;
    public static final int fontProviderQuery = 2130903418;
    public static final int fontStyle = 2130903419;
    public static final int fontVariationSettings = 2130903420;
    public static final int fontWeight = 2130903421;

    public static final int gapBetweenBars = 2130903424;
    public static final int goIcon = 2130903426;


    public static final int height = 2130903430;

    public static final int hideOnContentScroll = 2130903436;

    public static final int homeAsUpIndicator = 2130903442;
    public static final int homeLayout = 2130903443;
    public static final int icon = 2130903446;
    public static final int iconTint = 2130903452;
    public static final int iconTintMode = 2130903453;
    public static final int iconifiedByDefault = 2130903454;

    public static final int indeterminateProgressStyle = 2130903458;
    public static final int initialActivityCount = 2130903459;

    public static final int isLightTheme = 2130903461;

    public static final int itemPadding = 2130903471;

    public static final int lastBaselineToBottomHeight = 2130903492;
    public static final int layout = 2130903497;

    public static final int lineHeight = 2130903565;

    /**
     * listChoiceBackgroundIndicator through listPreferredItemPaddingStart cover 2130903567 to
     * 2130903581 with no gap. The opening block supplies 2130903573 and 2130903574 as
     * listMenuViewStyle and listPopupWindowStyle.
     */
    public static final int listChoiceBackgroundIndicator = 2130903567;
    public static final int listChoiceIndicatorMultipleAnimated = 2130903568;
    public static final int listChoiceIndicatorSingleAnimated = 2130903569;
    public static final int listDividerAlertDialog = 2130903570;
    public static final int listItemLayout = 2130903571;
    public static final int listLayout = 2130903572;
    public static final int listPreferredItemHeight = 2130903575;
    public static final int listPreferredItemHeightLarge = 2130903576;
    public static final int listPreferredItemHeightSmall = 2130903577;
    public static final int listPreferredItemPaddingEnd = 2130903578;
    public static final int listPreferredItemPaddingLeft = 2130903579;
    public static final int listPreferredItemPaddingRight = 2130903580;
    public static final int listPreferredItemPaddingStart = 2130903581;
    public static final int logo = 2130903583;
    public static final int logoDescription = 2130903584;
    public static final int maxButtonHeight = 2130903608;
    public static final int measureWithLargestChild = 2130903615;
    public static final int menu = 2130903616;
    public static final int multiChoiceItemLayout = 2130903635;
    public static final int navigationContentDescription = 2130903636;
    public static final int navigationIcon = 2130903637;
    public static final int navigationMode = 2130903638;
    public static final int numericModifiers = 2130903642;
    public static final int overlapAnchor = 2130903649;
    public static final int paddingBottomNoButtons = 2130903651;
    public static final int paddingEnd = 2130903653;
    public static final int paddingStart = 2130903656;
    public static final int paddingTopNoTitle = 2130903657;
    public static final int panelBackground = 2130903658;
    public static final int panelMenuListWidth = 2130903660;

    /**
     * The three popup constants take the consecutive values 2130903679 to 2130903681.
     */
    public static final int popupMenuStyle = 2130903679;
    public static final int popupTheme = 2130903680;
    public static final int popupWindowStyle = 2130903681;
    public static final int preserveIconSpacing = 2130903685;
    public static final int progressBarPadding = 2130903687;
    /**
     * progressBarPadding (2130903687) through ratingBarStyleSmall (2130903695) use every value
     * except 2130903692. radioButtonStyle and ratingBarStyle come from the opening block.
     */
    public static final int progressBarStyle = 2130903688;
    public static final int queryBackground = 2130903689;
    public static final int queryHint = 2130903690;

    public static final int ratingBarStyleIndicator = 2130903694;
    public static final int ratingBarStyleSmall = 2130903695;
    /**
     * searchHintIcon through selectableItemBackgroundBorderless cover 2130903710 to 2130903715,
     * with searchViewStyle and seekBarStyle supplied by the opening block.
     */
    public static final int searchHintIcon = 2130903710;
    public static final int searchIcon = 2130903711;

    public static final int selectableItemBackground = 2130903714;
    public static final int selectableItemBackgroundBorderless = 2130903715;

    public static final int showAsAction = 2130903722;
    public static final int showDividers = 2130903723;

    public static final int showText = 2130903726;
    public static final int showTitle = 2130903727;

    public static final int singleChoiceItemLayout = 2130903729;

    public static final int spinBars = 2130903738;
    public static final int spinnerDropDownItemStyle = 2130903739;
    public static final int splitTrack = 2130903741;
    public static final int srcCompat = 2130903742;

    public static final int state_above_anchor = 2130903763;

    /**
     * subMenuArrow through subtitleTextStyle are 2130903774 to 2130903779. suggestionRowLayout and
     * the switch constants continue from 2130903783 to 2130903787, with switchStyle (2130903786)
     * from the opening block.
     */
    public static final int subMenuArrow = 2130903774;
    public static final int submitBackground = 2130903775;
    public static final int subtitle = 2130903776;
    public static final int subtitleTextAppearance = 2130903777;
    public static final int subtitleTextColor = 2130903778;
    public static final int subtitleTextStyle = 2130903779;
    public static final int suggestionRowLayout = 2130903783;

    public static final int switchMinWidth = 2130903784;
    public static final int switchPadding = 2130903785;
    public static final int switchTextAppearance = 2130903787;

    public static final int textAllCaps = 2130903818;

    /**
     * The textAppearance values skip 2130903830 and 2130903834, which no constant in the class
     * uses.
     */
    public static final int textAppearanceLargePopupMenu = 2130903829;

    public static final int textAppearanceListItem = 2130903831;
    public static final int textAppearanceListItemSecondary = 2130903832;
    public static final int textAppearanceListItemSmall = 2130903833;

    public static final int textAppearancePopupMenuHeader = 2130903835;
    public static final int textAppearanceSearchResultSubtitle = 2130903836;
    public static final int textAppearanceSearchResultTitle = 2130903837;
    public static final int textAppearanceSmallPopupMenu = 2130903838;

    public static final int textColorAlertDialogListItem = 2130903841;

    public static final int textLocale = 2130903846;
    public static final int theme = 2130903848;
    public static final int thickness = 2130903850;
    public static final int thumbTextPadding = 2130903854;
    public static final int thumbTint = 2130903855;
    public static final int thumbTintMode = 2130903856;

    /**
     * tickMark through title run from 2130903860 to 2130903865, and titleMargin through
     * titleTextStyle run from 2130903867 to 2130903875, so 2130903866 has no name.
     */
    public static final int tickMark = 2130903860;
    public static final int tickMarkTint = 2130903861;
    public static final int tickMarkTintMode = 2130903862;

    public static final int tint = 2130903863;
    public static final int tintMode = 2130903864;
    public static final int title = 2130903865;
    public static final int titleMargin = 2130903867;
    public static final int titleMarginBottom = 2130903868;
    public static final int titleMarginEnd = 2130903869;
    public static final int titleMarginStart = 2130903870;
    public static final int titleMarginTop = 2130903871;
    public static final int titleMargins = 2130903872;
    public static final int titleTextAppearance = 2130903873;
    public static final int titleTextColor = 2130903874;
    public static final int titleTextStyle = 2130903875;

    /**
     * The tooltip constants use 2130903879, 2130903880 and 2130903882, skipping 2130903881.
     */
    public static final int tooltipForegroundColor = 2130903879;
    public static final int tooltipFrameBackground = 2130903880;

    public static final int tooltipText = 2130903882;

    public static final int track = 2130903886;

    public static final int trackTint = 2130903891;
    public static final int trackTintMode = 2130903892;

    public static final int ttcIndex = 2130903901;

    public static final int viewInflaterClass = 2130903931;

    public static final int voiceIcon = 2130903933;

    /**
     * windowActionBar through windowNoTitle take the ten consecutive values 2130903940 to
     * 2130903949. windowNoTitle is the largest value in the class, 909 above actionBarDivider.
     */
    public static final int windowActionBar = 2130903940;

    public static final int windowActionBarOverlay = 2130903941;

    public static final int windowActionModeOverlay = 2130903942;
    public static final int windowFixedHeightMajor = 2130903943;
    public static final int windowFixedHeightMinor = 2130903944;
    public static final int windowFixedWidthMajor = 2130903945;
    public static final int windowFixedWidthMinor = 2130903946;
    public static final int windowMinWidthMajor = 2130903947;
    public static final int windowMinWidthMinor = 2130903948;
    public static final int windowNoTitle = 2130903949;


}
