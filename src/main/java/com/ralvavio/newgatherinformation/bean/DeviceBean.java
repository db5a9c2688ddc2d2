/*
 * Pairs an SDBean with a BaseFW record so that both can be passed around as one object.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * 接口数据对象
 *
 */
public class DeviceBean implements Serializable {

    /**
     * A fixed version keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 设备Bean
     */
    private SDBean sdBean;

    /**
     * 基础数据
     */
    private BaseFW baseFW;

    public SDBean getSdBean() {
        return sdBean;
    }

    public void setSdBean(SDBean sdBean) {
        this.sdBean = sdBean;
    }

    public BaseFW getBaseFW() {
        return baseFW;
    }

    public void setBaseFW(BaseFW baseFW) {
        this.baseFW = baseFW;
    }

    @Override
    public String toString() {
        // Delegates to each member's toString; a member that was never set prints as "null".
        return "DeviceBean [sdBean=" + sdBean + ", baseFW=" + baseFW + "]";
    }


}
