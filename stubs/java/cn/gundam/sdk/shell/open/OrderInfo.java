// Stand-in for the UC game SDK's cn.gundam.sdk.shell.open.OrderInfo (outside code; not the real SDK).
package cn.gundam.sdk.shell.open;

/**
 * An order as the pay screen reports it. orderId is the SDK's own order id and is null when the
 * pay screen closed without creating an order.
 */
public class OrderInfo {
    private final String orderId;
    private final float orderAmount;
    private final int payWay;
    private final String payWayName;

    public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
