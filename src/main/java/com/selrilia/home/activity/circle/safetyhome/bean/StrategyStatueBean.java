/*
 * Holds a result code and three strategy status ints. The copy constructor and clone both give
 * independent copies because every field is a primitive int.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

public class StrategyStatueBean  implements Cloneable{
    /**
     * result : 返回标识
     * stranger_status : 陌生人策略状态
     * alarm_status : 安全策略状态
     * emergency_status : 紧急策略状态
     */

    private int result;
    private int stranger_status;
    private int alarm_status;
    private int emergency_status;

    public StrategyStatueBean() {
    }

    /**
     * A null argument throws NullPointerException.
     */
    public StrategyStatueBean(StrategyStatueBean strategyStatueBean) {
        this.result = strategyStatueBean.getResult();
        this.stranger_status = strategyStatueBean.getStranger_status();
        this.alarm_status = strategyStatueBean.getAlarm_status();
        this.emergency_status = strategyStatueBean.getEmergency_status();
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStranger_status() {
        return stranger_status;
    }

    public void setStranger_status(int stranger_status) {
        this.stranger_status = stranger_status;
    }

    public int getAlarm_status() {
        return alarm_status;
    }

    public void setAlarm_status(int alarm_status) {
        this.alarm_status = alarm_status;
    }

    public int getEmergency_status() {
        return emergency_status;
    }

    public void setEmergency_status(int emergency_status) {
        this.emergency_status = emergency_status;
    }

    /**
     * Object.clone copies each field, and it succeeds only because the class implements Cloneable;
     * without that it would throw CloneNotSupportedException. Because the method is protected,
     * only code in this package and subclasses can call it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
