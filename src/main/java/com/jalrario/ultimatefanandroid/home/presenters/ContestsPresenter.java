/*
 * Presenter that accepts a contests home view but keeps no state and has no behaviour.
 */
package com.jalrario.ultimatefanandroid.home.presenters;

public class ContestsPresenter {


    public ContestsPresenter(ContestsHomeView contestsHomeView) {

    }

    public interface ContestsHomeView {


    }
}
