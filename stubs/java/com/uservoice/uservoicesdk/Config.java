// Stand-in for the UserVoice SDK configuration (not served): the support site, forum and user.
package com.uservoice.uservoicesdk;

public class Config {

    final String site;
    int forumId;
    String userId;

    public Config(String site) {
        this.site = site;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void identifyUser(String id, String name, String email) {
        // Only the id is kept; the stand-in has no support form that would show name or email.
        this.userId = id;
    }
}
