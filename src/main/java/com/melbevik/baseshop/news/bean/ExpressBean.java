/*
 * Holds a State int and a list of ExpressAddressBean traces. The setter stores the given list
 * reference, and getTraces returns that same list, or null if it was never set.
 */
package com.melbevik.baseshop.news.bean;

import java.util.List;

public class ExpressBean {
        private int State;//物流状态  物流状态： 0-暂无轨迹信息，1-已揽收， 2-在途中 ，201-到达派件城市，3-签收,4-问题件

        public int getState() {
                return State;
        }

        public void setState(int state) {
                State = state;
        }

        public List<ExpressAddressBean> getTraces() {
                return Traces;
        }

        public void setTraces(List<ExpressAddressBean> traces) {
                Traces = traces;
        }

        private List<ExpressAddressBean> Traces;

}
