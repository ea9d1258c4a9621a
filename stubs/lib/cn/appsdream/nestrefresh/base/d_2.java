/*
 * Replacement of the pull-to-refresh library "cn.appsdream.nestrefresh" (NestRefreshLayout), which
 * no registry serves. d_2 is the name this app's code gives to its pull listener:
 * a(layout) = refresh (pulled down), b(layout) = load more (pulled up).
 */
package cn.appsdream.nestrefresh.base;

public interface d_2 {

    void a(a_2 refreshLayout);

    void b(a_2 refreshLayout);
}
