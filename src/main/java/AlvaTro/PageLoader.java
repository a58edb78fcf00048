/*
 * Loads one page of a table's JSON rows and prepares the URL of the next page. initialize resolves
 * settings, the field registry and the URL builder, lets prepareUrl decide whether to load, then
 * runs a DataLoader whose row handler is given this object. processPage maps each row's column
 * names, records its id and accepts the row. With sorting enabled, initialize finally adds an id
 * filter and stores the rebuilt URL as the next URL.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.Hashtable;

public class PageLoader implements PageEventListener, ContextAware {
   private RequestContext context;
   private TableRow settings;
   private PageProvider pageProvider;
   private FieldRegistry fieldRegistry;
   private UrlBuilder urlBuilder;
   private DataLoader dataLoader = null;
   private boolean sortEnabled = false;
   private boolean initialized = false;
   private String lastId = "";
   private String objectName;
   private String pageLimit;
   private String baseUrl;
   private boolean listEmailMode;

   @Override
   public void initialize(PagingAwareProperties parent, RequestInfo requestInfo, Environment env) throws ApiException {
      this.context = env.getContext();
      this.objectName = requestInfo.getTable().getName();
      this.settings = TableMetadata.getSettings(parent, this.objectName, true);
      this.fieldRegistry = TableMetadata.getFieldRegistry(this.context, this.objectName);
      this.urlBuilder = PageHelper.createUrlBuilder(requestInfo, this.settings, this.context);
      this.pageLimit = LimitHelper.getLimit(parent, 1000);
      this.baseUrl = this.urlBuilder.buildUrl(parent, this.settings);
      boolean naturalPaging = this.urlBuilder.usesNaturalPaging();
      // Account, like natural paging, always loads and reads rows at "/json" instead of
      // "/json/values".
      boolean accountOverride = Strings.areEqual(this.objectName, "Account");
      this.listEmailMode = Strings.areEqual(this.objectName, "ListEmailRecipients") || Strings.areEqual(this.objectName, "EmailSuppressionList");
      // || stops at the first true operand, so prepareUrl, which also reads pageProvider from the
      // context, runs only when neither case above applies.
      if (naturalPaging || accountOverride || !this.prepareUrl(this.context)) {
         JsonSource source = PageHelper.createSource(parent, this.baseUrl);
         Hashtable dataLoaderContext = new Hashtable();
         String xPath;
         if (this.listEmailMode) {
            // These two tables take their row path from settings and rename the id, name and
            // campaignId JSON paths.
            xPath = this.settings.get("other:xpath");
            dataLoaderContext.put("/json/id", "listemailid");
            dataLoaderContext.put("/json/name", "listemailname");
            dataLoaderContext.put("/json/campaignId", "listemailcampaignId");
         } else {
            xPath = naturalPaging || accountOverride ? "/json" : "/json/values";
         }

         ArrayList childXPaths = null;
         // e.g. row path "/json/values" with child "/items" reads both "/json/values" and
         // "/json/values/items".
         if (!Strings.isEmpty(this.settings.get("other:childxPath"))) {
            childXPaths = new ArrayList();
            childXPaths.add(xPath);
            childXPaths.add(xPath + this.settings.get("other:childxPath"));
         }

         this.dataLoader = new DataLoader(source, PageHelper.createRowHandler(this.context, childXPaths, xPath, this, true, dataLoaderContext));
         this.dataLoader.attach(this.dataLoader);
         this.dataLoader.load();
         boolean defaultDirection;
         // sortEnabled is set only by processPage on its first row, so this branch runs only if a
         // row has been processed by this point.
         if (this.sortEnabled) {
            Hashtable filters = this.urlBuilder.getFilters();
            String uiSortField = this.urlBuilder.getSortField();
            SortDirection uiSortDirection = this.urlBuilder.getSortDirection();
            // An empty UI field falls back to a default id field; a named field must be sortable,
            // or no filter is added and the next URL is left unchanged.
            if (Strings.isEmpty(uiSortField) || this.urlBuilder.isSortable(this.fieldRegistry.getField(uiSortField))) {
               // e.g. field "name" with Desc gives false, which leads to a less-than filter on
               // lastId.
               defaultDirection = Strings.isEmpty(uiSortField) || uiSortDirection == SortDirection.Asc;
               this.addSortFilter(filters, uiSortField, defaultDirection);
               this.baseUrl = this.urlBuilder.buildUrl(parent, this.settings) + "&limit=" + this.pageLimit;
               this.pageProvider.setNextUrl(this.baseUrl);
            }
         }

      }
   }

   // Returns true when there is no further page to load.
   private boolean prepareUrl(RequestContext env) throws ApiException {
      // An empty rows@next stores the literal "foo" as the next URL and returns true, so
      // initialize skips loading. A value of "foo" keeps baseUrl and adds the limit unless paging
      // is natural; any other value replaces baseUrl.
      String url = env.getState().get("rows@next");
      this.pageProvider = (PageProvider)env.getObject("PageProvider");
      if (Strings.isEmpty(url)) {
         this.pageProvider.setNextUrl("foo");
         return true;
      } else {
         if (!Strings.areEqual(url, "foo")) {
            this.baseUrl = url;
         } else if (!this.urlBuilder.usesNaturalPaging()) {
            this.baseUrl = this.baseUrl + "&limit=" + this.pageLimit;
         }

         return false;
      }
   }

   @Override
   public void processPage(RequestContext context) throws ApiException {
      ConfigSource pageRow = context.getRow();
      // Only the first row reads the loader's sort setting and a non-empty nextpageurl.
      if (!this.initialized) {
         this.initialized = true;
         this.sortEnabled = this.dataLoader.isSortEnabled();
         if (!Strings.isEmpty(pageRow.get("nextpageurl"))) {
            this.pageProvider.setNextUrl(pageRow.get("nextpageurl"));
         }
      }

      if (!this.listEmailMode) {
         TableMetadata.mapColumnNames(pageRow.getColumns(), this.fieldRegistry, "other:internalname");
      }

      if (this.sortEnabled) {
         // lastId ends as the last accepted row's id and becomes the boundary value in
         // addSortFilter.
         this.lastId = pageRow.get("id");
      }

      context.acceptRow();
   }

   private void addSortFilter(Hashtable filters, String uiSortField, boolean defaultDirection) throws ApiException {
      // SenderOptions and ReplyToOptions default to "emailid"; every other table defaults to "id".
      if (Strings.isEmpty(uiSortField)) {
         if (!Strings.areEqual(this.objectName, "SenderOptions") && !Strings.areEqual(this.objectName, "ReplyToOptions")) {
            uiSortField = "id";
         } else {
            uiSortField = "emailid";
         }
      }

      String[] internalSortNames = Strings.split(this.fieldRegistry.getField(uiSortField).get("other:filterNames"), "|");
      String sortFilter;
      String equalityFilter;
      if (defaultDirection) {
         sortFilter = this.urlBuilder.filterName(FilterOperator.BIGGER, internalSortNames);
         equalityFilter = this.urlBuilder.filterName(FilterOperator.BIGGER_EQUAL, internalSortNames);
         filters.put(sortFilter, new ColumnDefinition(sortFilter, this.lastId));
         // Only the strict filter is kept: an or-equal filter in the same direction is removed, so
         // rows equal to lastId are excluded.
         if (filters.containsKey(equalityFilter)) {
            filters.remove(equalityFilter);
         }
      } else {
         sortFilter = this.urlBuilder.filterName(FilterOperator.SMALLER, internalSortNames);
         equalityFilter = this.urlBuilder.filterName(FilterOperator.SMALLER_EQUAL, internalSortNames);
         filters.put(sortFilter, new ColumnDefinition(sortFilter, this.lastId));
         if (filters.containsKey(equalityFilter)) {
            filters.remove(equalityFilter);
         }
      }
   }
}
