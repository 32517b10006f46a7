/*
 * Maps each store entry point to the text sent to analytics. toString returns that text, and
 * fromString goes back from text to constant.
 */
package com.jalrario.ultimatefanandroid.core.analytics;

public enum  InAppInvoker {
   POWERUP("STORE_FROM_POWERUP"), TRADE("STORE_FROM_TRADE"), GAME("STORE_FROM_GAME"), PROFILE("STORE_FROM_PROFILE"), UNLOCK_FIXTURE_DIALOG("STORE_FROM_UNLOCK_FIXTURE_DIALOG"), PARTY_INVITATION_DIALOG("STORE_FROM_PARTY_INVITATION"), MAINLOBBY("STORE_FROM_MAINLOBBY");

   private String analyticsParam;

   InAppInvoker(String analyticsParam) {
      this.analyticsParam = analyticsParam;
   }

   @Override
   public String toString() {
      return analyticsParam;
   }

   /**
    * Case-insensitive linear search over the constants; a null or unknown name returns null.
    */
   public static InAppInvoker fromString(String paramName) {
      if (paramName!=null) {
         for (InAppInvoker invoker : InAppInvoker.values()) {
            if (paramName.equalsIgnoreCase(invoker.analyticsParam)) {
               return invoker;
            }
         }
      }
      return null;
   }

}
