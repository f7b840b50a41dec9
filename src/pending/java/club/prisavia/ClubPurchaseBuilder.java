package club.prisavia;

import com.dranotix.purchase.internal.ClubSiteConfiguration;

import java.util.ArrayList;

/**
 * Every method returns the builder so calls can be chained. This includes configure, which does
 * not produce a separate result.
 */
public interface ClubPurchaseBuilder {

  ClubPurchaseBuilder withClubId(String id);

  ClubPurchaseBuilder withToken(String token);

  ClubPurchaseBuilder configure();

  ClubPurchaseBuilder withSiteIds(ArrayList<String> siteIds);

  ClubPurchaseBuilder withSiteConfiguration(ClubSiteConfiguration siteConfiguration);

  ClubPurchaseBuilder withLocale(String locale);

  ClubPurchaseBuilder withUrl(String url);
}
