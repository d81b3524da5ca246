/*
 * Keeps a static stack of activities in the order addActivity received them, with the oldest at
 * the bottom and the newest on top. The helpers look up, finish or remove entries from that stack.
 * The private constructor means every instance method is reached through getAppManager, which also
 * creates the stack. Some finish methods remove entries before finishing them, while
 * finishAllActivity and both finishAllActivityExclude overloads only call finish and leave the
 * entries in place. The main activity is matched by its fully qualified class name.
 */
package com.zenraren.songs.common.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

public class AppManager {
    private static Stack<Activity> activityStack;
    /**
     * Compared against getClass().getName(), so it must be the fully qualified name.
     */
    private static final String mMainActivityClassName = "com.zenraren.songs.ui.MainActivity";
    private static AppManager instance;

    private AppManager () { }

    /**
     * Creates the stack alongside the singleton, so it exists before any instance method can run.
     */
    public static AppManager getAppManager () {
        if (instance == null) {
            instance = new AppManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity (Activity activity) {
        if (activity != null) {
            // Duplicates are not checked; an activity added twice is stored twice, and
            // remove(Object) drops only its first copy.
            activityStack.add(activity);
        }
    }

    public Activity currentActivity () {
        try {
            // lastElement throws on an empty stack; that case returns null.
            return activityStack.lastElement();
        }catch (NoSuchElementException e) {
            return null;
        }
    }

    public Activity findActivity (String actClassName) {
        if (null == activityStack || activityStack.empty()) {
            return null;
        }

        for (Activity activity : activityStack) {
            // getLocalClassName is relative to the app package, unlike the full names used by the
            // main-activity checks.
            if (activity.getLocalClassName().equals(actClassName)) {
                return activity;
            }
        }

        return null;
    }

    public void finishActivity () {
        try {
            // On an empty stack nothing happens.
            finishActivity(activityStack.lastElement());
        }catch (NoSuchElementException e) {

        }
    }

    public void finishActivity (Activity activity) {
        if (activity != null) {
            // The entry is taken off the stack before finish is called.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity (Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishAllActivity () {
        if (null == activityStack || activityStack.empty()) {
            return;
        }

        // Only finish is called; the entries stay in the stack.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public void finishActivity (Class<?> cls) {
        if (null == activityStack || activityStack.empty()) {
            return;
        }

        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext();) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                // iterator.remove keeps the fail-fast iterator valid. Calling activityStack.remove
                // inside this loop would throw ConcurrentModificationException.
                iterator.remove();
                activity.finish();
            }
        }
    }

    public Activity getLastActivity(){
        try {
            return activityStack.lastElement();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public Activity getMainActivity() {
        try {
            // The bottom entry is the first one added; it is the main activity only if that was
            // added first.
            return activityStack.firstElement();
        } catch (NoSuchElementException e) {
            return null;
        }
    }




    public void finishAllActivityExclude(String activityName){
        try {
            if (null == activityStack || activityStack.empty()) {
                return;
            }
            for (Activity activity : activityStack) {
                // Compares full class names; any exception in the loop is caught and printed.
                if(!activity.getClass().getName().equals(activityName)){
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishAllActivityExclude(Class<?> cls) {
        if (null == activityStack || activityStack.empty()) {
            return;
        }

        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext();) {
            Activity activity = iterator.next();
            // Exact class match, so a subclass of cls is still finished.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 除了首页，其他都finish
     */
    public void finishAllActivityExcludeMain(){
        finishAllActivityExclude(mMainActivityClassName);
    }

    /**
     * 判断首页是否存在
     */
    public boolean isMainActivityExist(){
        Stack<Activity> stack = AppManager.getAppManager().getStack();
        boolean isExist = false;
        if (stack != null && !stack.empty()) {
            Iterator<Activity> iterator = stack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if(activity.getClass().getName().equals(mMainActivityClassName)){
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Returns the stack object itself, so changes made through it affect the manager's state.
     */
    public Stack<Activity> getStack(){
        return activityStack;
    }
}
