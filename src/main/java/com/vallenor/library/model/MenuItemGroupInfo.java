package com.vallenor.library.model;

import com.vallenor.library.LibApplication;
import com.vallenor.library.util.StringUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The group of a featured content item of a page layout, read from the item's attributes
 * groupType (Horizontal, Cards, Vertical; Cards when missing or unknown), maxItems,
 * placeholderImageUrl and noTitles, and from its child &lt;item&gt; elements, the cards of a Cards
 * group. Horizontal and Vertical groups show the entries of the item's area instead: their
 * children are filled with the area's entries once it has loaded.
 */
public class MenuItemGroupInfo {
    private static final String TAG = MenuItemGroupInfo.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Shown when the group does not say; 500 or more counts as no limit.
     */
    private static final int DEFAULT_MAX_ITEMS = 10;

    public enum GROUPTYPE {
        Horizontal,
        Cards,
        Vertical
    }

    private final GROUPTYPE groupType;
    private final int maxItemsToDisplay;
    private final String placeholderImgUrl;
    private final boolean noTitles;
    /**
     * The cards of a Cards group are MenuItems; the children of a carousel are the source area's
     * entries (any ClickTarget), which the carousels read as ClickTarget or RecentEntry.
     */
    @SuppressWarnings("rawtypes")
    private final List children = new CopyOnWriteArrayList();

    @SuppressWarnings("unchecked")
    public MenuItemGroupInfo(Church church, Element item) {
        // A missing groupType reads as "", which valueOf rejects, so the group is Cards. Names are
        // case-sensitive.
        GROUPTYPE type = GROUPTYPE.Cards;
        try {
            type = GROUPTYPE.valueOf(item.getAttribute("groupType").trim());
        } catch (IllegalArgumentException e) {
            // a group of cards
        }
        groupType = type;

        // A missing or non-integer value such as "5.0" gives 10. Negative numbers are kept as
        // given.
        int max = DEFAULT_MAX_ITEMS;
        try {
            max = Integer.parseInt(item.getAttribute("maxItems").trim());
        } catch (NumberFormatException e) {
            // the default
        }
        maxItemsToDisplay = max;

        final String placeholder = item.getAttribute("placeholderImageUrl").trim();
        // A relative image name is resolved against the church's images; a blank name gives null.
        placeholderImgUrl = StringUtils.isNotBlank(placeholder)
                ? LibApplication.getInstance().getLoader().getImageURL(church, placeholder) : null;
        noTitles = Boolean.parseBoolean(item.getAttribute("noTitles").trim());

        // Only direct &lt;item&gt; children become cards; text nodes and deeper elements are
        // skipped.
        for (Node node = item.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "item".equals(node.getNodeName())) {
                final MenuItem card = new MenuItem(church);
                card.initFromXML((Element) node);
                children.add(card);
            }
        }
    }

    public GROUPTYPE getGroupType() {
        return groupType;
    }

    public int getMaxItemsToDisplay() {
        return maxItemsToDisplay;
    }

    /**
     * The image of carousel cards whose entry has none; may be null.
     */
    public String getPlaceholderImgUrl() {
        return placeholderImgUrl;
    }

    /**
     * Cards of the group show their description at full strength when they have no titles.
     */
    public boolean isNoTitles() {
        return noTitles;
    }

    @SuppressWarnings("unchecked")
    public List<MenuItem> getChildren() {
        return children;
    }

    public int getChildrenCount() {
        return children.size();
    }

    @SuppressWarnings("unchecked")
    public void addChildren(ClickTarget child) {
        children.add(child);
    }

    /**
     * Also drops the cards read from the XML.
     */
    public void clearChildren() {
        children.clear();
    }
}
