/*
 * Callback the attached activity implements to hear an order's new status; the shown callers pass
 * null as filename.
 */
package unnamed;

/**
 * 用来通知订单状态改变
 */
public interface OrderStatusListener {

    void onOrderStatusChanged(int orderId, int newStatus, String filename);
}
