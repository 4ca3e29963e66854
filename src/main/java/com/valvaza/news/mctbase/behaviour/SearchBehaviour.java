package com.valvaza.news.mctbase.behaviour;

/**
 * A search ("user_search"): the words and the module searched (module_type_news, _video, _vlog).
 */
public class SearchBehaviour extends BaseBehaviour {
    private String key_words = "";
    private int module_type = module_type_news;

    public String getKey_words() {
        return key_words;
    }

    public void setKey_words(String key_words) {
        this.key_words = key_words == null ? "" : key_words;
    }

    public int getModule_type() {
        return module_type;
    }

    /** The search screen's type (1, 2 news, 3 video, 8 short video) as a module. */
    public void setModuleFromSearchType(int searchType) {
        switch (searchType) {
            case 3:
                module_type = module_type_video;
                break;
            case 8:
                module_type = module_type_vlog;
                break;
            default:
                module_type = module_type_news;
                break;
        }
    }

    @Override
    public String getServiceName() {
        return "user_search";
    }
}
