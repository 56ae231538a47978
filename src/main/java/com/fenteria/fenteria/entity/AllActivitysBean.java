/*
 * Data holder for the activities reply: a list of tab entries, each with its type, title, two
 * counters (needPnum, praiseNum) and its own list of ChListBean items. Only isOver has a setter;
 * every other field keeps whatever value the parsed reply gave it.
 */
package com.fenteria.fenteria.entity;

import java.util.List;

/**
 * activity/getAllActivitys reply: one DataBean per tab (type 1 like, 2 share, 3 invite), each with
 * its items (chList).
 */
public class AllActivitysBean extends HttpBaseBean {
    /**
     * No initializer, so it stays null unless the reply supplies it; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String title;
        private int needPnum;
        private int praiseNum;
        private List<ChListBean> chList;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getNeedPnum() {
            return needPnum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public List<ChListBean> getChList() {
            return chList;
        }

        public static class ChListBean {
            private int id;
            private String title;
            private String rule;
            private String icon;
            private String gpLinkUrl;
            /** 0 not done yet, 1 done. */
            private int isOver;
            /**
             * Each item carries its own needPnum, separate from the tab-level one in DataBean.
             */
            private int needPnum;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getRule() {
                return rule;
            }

            public String getIcon() {
                return icon;
            }

            public String getGpLinkUrl() {
                return gpLinkUrl;
            }

            public int getIsOver() {
                return isOver;
            }

            /**
             * The only setter among these reply types: setting it to 1 marks the item done on this
             * object in place, so readers of the same list see the change without a new request.
             */
            public void setIsOver(int isOver) {
                this.isOver = isOver;
            }

            public int getNeedPnum() {
                return needPnum;
            }
        }
    }
}
