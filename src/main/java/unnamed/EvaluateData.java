/*
 * Carries one order rating from the UI to EvaluateOrder, which sends it and also records it
 * locally.
 */
package unnamed;

/**
 * 传递评价数据的实体类.
 */
public final class EvaluateData {

    public int orderId;

    /**
     * 诚信评分
     */
    public int faithScore;

    /**
     * 商家服务评分
     */
    public int serviceScore;

    /**
     * 配送速度评分
     */
    public int shipScore;

    /**
     * 评价正文
     */
    public String comment;

}
