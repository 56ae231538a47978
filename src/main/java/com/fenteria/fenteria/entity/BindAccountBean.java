/*
 * Reply wrapper whose nested data holds one boolean, bgFlag, which is false unless the reply sets
 * it.
 */
package com.fenteria.fenteria.entity;

/**
 * user/bindingCheck reply: data {bgFlag}.
 */
public class BindAccountBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean bgFlag;

        public boolean isBgFlag() {
            return bgFlag;
        }
    }
}
