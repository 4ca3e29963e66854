/*
 * Models the mine-page config as nested beans. It holds banners, discover rows with a description,
 * and a hot-task block. That block is switched by its own state and carries the coin-entrance
 * flags and URLs. A game block has a state of its own. Every field is public and also has a
 * getter, so a JSON library can read and write either way. Nothing here checks values, so any list
 * or block may be null when the server answer or the cached JSON leaves it out.
 */
package com.valvaza.news.mctmine.model;

import java.util.List;

/**
 * 我的页面配置: the banners, the discover list, the hot tasks with the coin entrances, and the games.
 * Kept as JSON ("mine_page_entity") between launches, so the fields are public for fastjson.
 */
public class MinePageEntity {
    public List<BannerBean> banner;
    public List<RecommendBean> recommend;
    /**
     * The field name is the key it maps to, spelling included, so renaming it breaks parsing of
     * both the server answer and any cached copy.
     */
    public String recommentDesc;
    public MissionBean mission;
    public Game game;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public String getRecommentDesc() {
        return recommentDesc;
    }

    public MissionBean getMission() {
        return mission;
    }

    public Game getGame() {
        return game;
    }

    /**
     * A banner: its image and thumb, a url, and the type, nativeRedirect, pageType, newsType and
     * newsId values that whoever handles the click reads. None of them is checked here.
     */
    public static class BannerBean {
        public long id;
        public String title;
        public String description;
        public String imageUrl;
        public String thumb;
        public String url;
        public int type;
        public int nativeRedirect;
        public int pageType;
        public int newsType;
        /**
         * newsId is a long here but a String in RecommendBean, so code that handles clicks on both
         * must convert.
         */
        public long newsId;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public int getNativeRedirect() {
            return nativeRedirect;
        }

        public int getPageType() {
            return pageType;
        }

        public int getNewsType() {
            return newsType;
        }

        public long getNewsId() {
            return newsId;
        }
    }

    /** 发现: a row to open, with the coins reading it gives (none when 0). */
    public static class RecommendBean {
        /**
         * id is an int here, while BannerBean.id is a long.
         */
        public int id;
        public String title;
        public String icon;
        /**
         * coin is a plain int, so a missing key also yields 0, the value that means no coins.
         */
        public int coin;
        public String link;
        public int nativeRedirect;
        public int pageType;
        public int openMethod;
        /**
         * newsType and newsId are Strings here, unlike BannerBean's int and long fields of the
         * same names.
         */
        public String newsType;
        public String newsId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getCoin() {
            return coin;
        }

        public String getLink() {
            return link;
        }

        public int getNativeRedirect() {
            return nativeRedirect;
        }

        public int getPageType() {
            return pageType;
        }

        public int getOpenMethod() {
            return openMethod;
        }

        public String getNewsType() {
            return newsType;
        }

        public String getNewsId() {
            return newsId;
        }
    }

    /** 热门任务: shown when state is 1. */
    public static class MissionBean {
        /**
         * state alone switches the block; missionList and functionEntrance are not checked and can
         * still be null when state is 1.
         */
        public int state;
        public List<MissionListBean> missionList;
        public FunctionEntrance functionEntrance;

        public int getState() {
            return state;
        }

        public List<MissionListBean> getMissionList() {
            return missionList;
        }

        public FunctionEntrance getFunctionEntrance() {
            return functionEntrance;
        }

        public static class MissionListBean {
            public int type;
            public String name;
            public String description;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }
        }

        /** the coin mall, coin doubling and lottery entrances: 1 shown */
        public static class FunctionEntrance {
            /**
             * Each flag pairs with the URL field of the same prefix below.
             */
            public int coinMall;
            public int coinDouble;
            public int coinLottery;

            public int getCoinMall() {
                return coinMall;
            }

            public int getCoinDouble() {
                return coinDouble;
            }

            public int getCoinLottery() {
                return coinLottery;
            }

            /** the pages the three entrances open */
            public String coinMallUrl;
            public String coinDoubleUrl;
            public String coinLotteryUrl;

            public String getCoinMallUrl() {
                return coinMallUrl;
            }

            public String getCoinDoubleUrl() {
                return coinDoubleUrl;
            }

            public String getCoinLotteryUrl() {
                return coinLotteryUrl;
            }
        }
    }

    /** 游戏: shown when state is 1. */
    public static class Game {
        /**
         * gameList is not tied to state: it may be null or empty whatever state holds.
         */
        public int state;
        public List<GameListBean> gameList;

        public int getState() {
            return state;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public static class GameListBean {
            public String name;
            public String desc;
            public String imgUrl;
            /** the game's page */
            public String url;

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
