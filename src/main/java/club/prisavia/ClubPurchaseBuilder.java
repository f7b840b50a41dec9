package club.prisavia;

import com.dranotix.purchase.internal.ClubSiteConfiguration;

import java.util.ArrayList;

/**
 * Every method returns the builder so calls can be chained. This includes build3, which starts
 * the purchase screen.
 */
public interface ClubPurchaseBuilder {

  ClubPurchaseBuilder withClubId(String id);

  ClubPurchaseBuilder withToken(String token);

  ClubPurchaseBuilder build3();

  ClubPurchaseBuilder withSiteIds(ArrayList<String> siteIds);

  ClubPurchaseBuilder withSiteConfiguration(ClubSiteConfiguration siteConfiguration);

  ClubPurchaseBuilder withLocale(String locale);

  ClubPurchaseBuilder withUrl(String url);
}
