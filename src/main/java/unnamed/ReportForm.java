package unnamed;

/**
 * What a report of an order sends: the order, the chosen reason and the user's own words.
 */
public final class ReportForm {
    /**
     * orderId stays 0 unless set.
     */
    public int orderId;
    public String reason;
    public String reasonDetail;
}
