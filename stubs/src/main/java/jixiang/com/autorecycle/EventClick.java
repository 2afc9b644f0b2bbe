// Stand-in for the autorecycle banner library: the tap on a banner page.
package jixiang.com.autorecycle;

public interface EventClick {
    void eventClick();
}
