/*
 * Stand-in for the accessor interface that Realm's annotation processor generates for the app's
 * UserBean model (not the library's code); UserBean implements it.
 */
package io.realm;

public interface com_fenvitia_BeanLife_data_bean_UserBeanRealmProxyInterface {
    String realmGet$token();

    String realmGet$userid();

    String realmGet$username();

    void realmSet$token(String token);

    void realmSet$userid(String userid);

    void realmSet$username(String username);
}
