package investment.model.drawer.item;

/**
 * One row of the investment drawer list: its title and icon.
 */
public final class InvestmentDrawerItem {
    final String title;
    final int iconResId;

    public InvestmentDrawerItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
