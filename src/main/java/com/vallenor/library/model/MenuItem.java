package com.vallenor.library.model;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * One item of a page-layout area: a tile, row or card that leads to an area, an item of an area
 * or a web page, drawn with the colours, text weight and placement the item gives. A featured
 * content item is a group (getGroupInfo()) whose children are cards of their own or the entries
 * of another area.
 * <p>
 * Read from an &lt;item&gt; of the page-layout feed: the RecentEntry attributes (id, areaId, title,
 * imageUrl, content, url) and gotoItemType (None, Area, AreaItem, WebUrl; None when missing or
 * unknown), gotoItemId (the item to open, or "LATEST"), subTitle1, subTitle2, icon (FontAwesome
 * code in hex), the colours textColor, labelColor, backgroundColor, iconColor, shadowColor and
 * textDropShadowColor ("#RRGGBB" or "#AARRGGBB"), textDropShadow (true/false), textSize (dp),
 * textWeight (Light, Normal, Bold), textPlacementHorizontal (Left, Center, Right),
 * textPlacementVertical (Top, Center, Bottom), tileSize (of stacked layouts) and textSpacer.
 */
public class MenuItem extends RecentEntry {
    private static final String TAG = MenuItem.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Used when textSize is missing or does not parse; the size is turned into pixels once, at
     * read time.
     */
    private static final float DEFAULT_TEXT_SIZE_DP = 16;

    public enum TEXTWEIGHT {
        Light,
        Normal,
        Bold
    }

    public enum TEXTPLACEMENTHORIZONTAL {
        None,
        Left,
        Center,
        Right
    }

    public enum TEXTPLACEMENTVERTICAL {
        Top,
        Center,
        Bottom
    }

    /**
     * The size of a tile of a stacked layout, which also gives its span in the six-column grid.
     */
    public enum STACKEDTILESIZE {
        /**
         * The span is the number of columns out of six: Half takes 3, so two fill a row, and Third
         * takes 2, so three fill a row.
         */
        Full(6),
        Half(3),
        Third(2),
        FullHalfTall(6),
        FullThirdTall(6),
        HalfSquare(3),
        Feature(6);

        private final int span;

        STACKEDTILESIZE(int span) {
            this.span = span;
        }
    }

    /**
     * These defaults are also the fallbacks that initFromXML passes, so a missing attribute leaves
     * the same value as a fresh item.
     */
    private GOTOITEMTYPE gotoItemType = GOTOITEMTYPE.None;
    private String gotoItemId;
    private String subTitle1;
    private String subTitle2;
    private Icon icon;
    private int textColor;
    private int labelColor;
    private int backgroundColor;
    private int iconColor;
    private int shadowColor;
    private int textDropShadowColor;
    private boolean showTextDropShadow;
    private float textSize;
    private TEXTWEIGHT textWeight = TEXTWEIGHT.Normal;
    private TEXTPLACEMENTHORIZONTAL textPlacementHorizontal = TEXTPLACEMENTHORIZONTAL.None;
    private TEXTPLACEMENTVERTICAL textPlacementVertical = TEXTPLACEMENTVERTICAL.Bottom;
    private STACKEDTILESIZE stackedTileSize = STACKEDTILESIZE.Full;
    private boolean textSpacer;
    private MenuItemGroupInfo groupInfo;

    public MenuItem(Church church) {
        super(church);
    }

    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        final LibApplication app = LibApplication.getInstance();

        // A missing attribute reads as "" and gives None. Names are case-sensitive, so "area" is
        // unknown and also gives None.
        gotoItemType = valueOf(GOTOITEMTYPE.class, item.getAttribute("gotoItemType"), GOTOITEMTYPE.None);
        gotoItemId = text(item, "gotoItemId");
        subTitle1 = text(item, "subTitle1");
        subTitle2 = text(item, "subTitle2");

        // The code is parsed as hex, e.g. "f0e0" gives 61664. "0xf0e0" or any non-hex code is only
        // logged, and no icon is set.
        final String iconCode = item.getAttribute("icon").trim();
        if (StringUtils.isNotBlank(iconCode)) {
            try {
                icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, Integer.parseInt(iconCode, 16));
            } catch (NumberFormatException e) {
                Log.w(TAG, "initFromXML() item " + getId() + " has a bad icon code: " + iconCode);
            }
        }

        textColor = Utils.decodeHexColor(app, item, "textColor", android.R.color.black);
        labelColor = Utils.decodeHexColor(app, item, "labelColor", android.R.color.transparent);
        backgroundColor = Utils.decodeHexColor(app, item, "backgroundColor", android.R.color.white);
        iconColor = Utils.decodeHexColor(app, item, "iconColor", android.R.color.black);
        shadowColor = Utils.decodeHexColor(app, item, "shadowColor", R.color.lightGray);
        textDropShadowColor = Utils.decodeHexColor(app, item, "textDropShadowColor", android.R.color.black);
        // Only "true", in any case, reads as true; a missing value, "1" or "yes" read as false.
        showTextDropShadow = Boolean.parseBoolean(item.getAttribute("textDropShadow").trim());

        // "12.5" gives 12.5 dp. A bad or blank value keeps 16 dp.
        float sizeDp = DEFAULT_TEXT_SIZE_DP;
        final String size = item.getAttribute("textSize").trim();
        if (StringUtils.isNotBlank(size)) {
            try {
                sizeDp = Float.parseFloat(size);
            } catch (NumberFormatException e) {
                Log.w(TAG, "initFromXML() item " + getId() + " has a bad text size: " + size);
            }
        }
        textSize = ThemeHelper.dipToPixels(sizeDp);

        textWeight = valueOf(TEXTWEIGHT.class, item.getAttribute("textWeight"), TEXTWEIGHT.Normal);
        // None means the feed gives no horizontal placement; the setters below can change either
        // placement after parsing.
        textPlacementHorizontal = valueOf(TEXTPLACEMENTHORIZONTAL.class, item.getAttribute("textPlacementHorizontal"), TEXTPLACEMENTHORIZONTAL.None);
        textPlacementVertical = valueOf(TEXTPLACEMENTVERTICAL.class, item.getAttribute("textPlacementVertical"), TEXTPLACEMENTVERTICAL.Bottom);
        // The feed attribute is "tileSize". When it is missing the tile is Full and spans the
        // whole row.
        stackedTileSize = valueOf(STACKEDTILESIZE.class, item.getAttribute("tileSize"), STACKEDTILESIZE.Full);
        textSpacer = Boolean.parseBoolean(item.getAttribute("textSpacer").trim());
    }

    /**
     * The constant of that name, or the default when the name is blank or unknown.
     */
    private static <E extends Enum<E>> E valueOf(Class<E> type, String name, E defaultValue) {
        try {
            return StringUtils.isNotBlank(name) ? Enum.valueOf(type, name.trim()) : defaultValue;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unknown " + type.getSimpleName() + ": " + name);
            return defaultValue;
        }
    }

    private static String text(Element item, String attribute) {
        // Missing and blank attributes both come back as null, never as "".
        final String value = XMLUtils.getFromXML(item.getAttribute(attribute)).trim();
        return value.length() > 0 ? value : null;
    }

    /**
     * The items of a page layout belong to it, not to the area they open.
     */
    @Override
    public String getAreaType() {
        return "pagelayout";
    }

    @Override
    public GOTOITEMTYPE getGotoItemType() {
        return gotoItemType;
    }

    /**
     * The item to open for AreaItem items, or a marker such as "LATEST" for Area items.
     */
    @Override
    public String getGotoItemId() {
        return gotoItemId;
    }

    /**
     * The text of a featured content item (a card's description, the leading cell of a
     * carousel).
     */
    public String getContentText() {
        // Same value as getContent().
        return getContent();
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    /**
     * May be null.
     */
    public Icon getIcon() {
        return icon;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getTextDropShadowColor() {
        return textDropShadowColor;
    }

    public boolean isShowTextDropShadow() {
        return showTextDropShadow;
    }

    /**
     * In pixels.
     */
    public float getTextSize() {
        return textSize;
    }

    public TEXTWEIGHT getTextWeight() {
        return textWeight;
    }

    public TEXTPLACEMENTHORIZONTAL getTextPlacementHorizontal() {
        return textPlacementHorizontal;
    }

    public void setTextPlacementHorizontal(TEXTPLACEMENTHORIZONTAL textPlacementHorizontal) {
        this.textPlacementHorizontal = textPlacementHorizontal;
    }

    public TEXTPLACEMENTVERTICAL getTextPlacementVertical() {
        return textPlacementVertical;
    }

    public void setTextPlacementVertical(TEXTPLACEMENTVERTICAL textPlacementVertical) {
        this.textPlacementVertical = textPlacementVertical;
    }

    public STACKEDTILESIZE getStackedTileSize() {
        return stackedTileSize;
    }

    /**
     * The columns the item takes in the six-column grid of a stacked layout.
     */
    public int getItemSpan() {
        // e.g. a Third tile returns 2.
        return stackedTileSize.span;
    }

    /**
     * A row that only shows its title, as a heading between other rows.
     */
    public boolean isTextSpacer() {
        return textSpacer;
    }

    /**
     * The group of a featured content item; null for other items.
     */
    public MenuItemGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(MenuItemGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
