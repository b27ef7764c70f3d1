/*
 * Updates the shared-link settings of a file, folder or bookmark with one authenticated PUT
 * request, then reduces the output to link properties. execute reads the item inputs, builds a
 * shared_link JSON body through setJsonField, sends it, and parses the reply with this object as
 * the parser handler. buildSuccessResponse trims the output to the names in responseFields.
 * itemType and collaboratorAccess are instance state that execute sets and the body-building steps
 * read.
 */
package JalneVan;

import java.util.ArrayList;

public class UpdateSharedLinkAction implements ConnectorAction, BatchCapable {

   private final String FILES_URL = "https://api.box.com/2.0/files/";
   private final String FOLDERS_URL = "https://api.box.com/2.0/folders/";
   private final String WEB_LINKS_URL = "https://api.box.com/2.0/web_links/";
   /**
    * Inputs are read in this order and written under shared_link; setJsonField moves can_download
    * and can_preview under permissions.
    */
   private String[] updatableFields = new String[]{"access", "password", "unshared_at", "permissions", "can_download", "can_preview"};
   /**
    * Output property names that buildSuccessResponse keeps, matched ignoring case.
    */
   private String[] responseFields = new String[]{"url", "download_url", "effective_access", "is_password_enabled", "unshared_at", "download_count", "preview_count"};
   /**
    * Set by execute before setJsonField runs, which compares it against bookmark.
    */
   private String itemType;
   private boolean collaboratorAccess = false;


   @Override
   public String getTagName() {
      return null;
   }

   /**
    * Adds one field to the body and skips null or empty values. Example: can_preview = true
    * becomes shared_link.permissions.can_preview as a boolean, and access = open stays a string at
    * shared_link.access.
    */
   private void setJsonField(JsonBuilder builder, String jsonPath, String value) throws QueryException {
      if(!StringUtils.isNullOrEmpty(value)) {
         String preValue = null;
         // For a bookmark this branch is skipped, and the can_download path does not contain
         // can_preview, so can_download is written as a string directly under shared_link.
         if(jsonPath.contains("can_download") && !StringUtils.equalsIgnoreCase(this.itemType, "bookmark")) {
            preValue = "can_download";
         } else if(jsonPath.contains("can_preview")) {
            preValue = "can_preview";
         }

         if(!StringUtils.isNullOrEmpty(preValue)) {
            builder.add("/json/shared_link/permissions/" + preValue, value, JsonValueType.BOOLEAN);
         } else {
            builder.add(jsonPath, value, JsonValueType.STRING);
         }

      }
   }

   @Override
   public void execute(RequestContext context) throws QueryException {
      // Configuration properties are copied into the input context before the access token is read
      // from it.
      OperationContext accountContext = context.getInput();
      StringUtils.copyProperties(context.getConfiguration(), accountContext, false);
      JsonBuilder builder = new JsonBuilder();
      builder.add("/json", "shared_link", JsonValueType.OBJECT);
      HttpRequest request = new HttpRequest(accountContext, ColumnUtils.getHttpSettings(context));
      request.setAuthorization("Bearer " + accountContext.getProperty("accesstoken"));
      String url = null;
      String itemId = context.getInput("ItemId");
      String asUserId = context.getInput("AsUserId");
      this.itemType = context.getInput("ItemType");
      // folder and bookmark, compared ignoring case, pick their own endpoints; any other item type
      // uses the files endpoint.
      if(StringUtils.equalsIgnoreCase(this.itemType, "folder")) {
         url = "https://api.box.com/2.0/folders/";
      } else if(StringUtils.equalsIgnoreCase(this.itemType, "bookmark")) {
         url = "https://api.box.com/2.0/web_links/";
      } else {
         url = "https://api.box.com/2.0/files/";
      }

      request.setUrl(url + itemId);
      request.setMethod("PUT");
      String accessValue = context.getInput("access");
      // Must be set before the field loop, which reads it.
      this.collaboratorAccess = StringUtils.equalsIgnoreCase(accessValue, "collaborators");
      if(!StringUtils.isNullOrEmpty(asUserId)) {
         request.setHeader("As-User", asUserId);
      }

      String[] fields = this.updatableFields;
      int count = fields.length;

      for(int index = 0; index < count; ++index) {
         String field = fields[index];
         // Collaborator-only links skip the download permission.
         if(!StringUtils.equalsIgnoreCase(field, "can_download") || !this.collaboratorAccess) {
            String value = context.getInput(field);
            // can_download and can_preview values pass through StringUtils.encode and a byte round
            // trip before setJsonField adds them.
            if((StringUtils.equalsIgnoreCase(field, "can_download") || StringUtils.equalsIgnoreCase(field, "can_preview")) && !StringUtils.isNullOrEmpty(value)) {
               value = StringUtils.fromBytes(StringUtils.toBytes(StringUtils.encode(value, true)));
            }

            this.setJsonField(builder, "/json/shared_link/" + field, value);
         }
      }

      request.setContentType("application/json");
      ResponseBuffer responseBuffer = new ResponseBuffer();
      HttpExecutor httpExecutor = new HttpExecutor(request);
      httpExecutor.setResponseHandler(responseBuffer);
      httpExecutor.setBody(builder.toString());

      // close is in finally so it runs even when execute throws.
      try {
         httpExecutor.execute();
      } finally {
         httpExecutor.close();
      }

      // This action is the parse handler; Success is set and the row emitted only if the request
      // and the parse finish without throwing.
      JsonParser parser = new JsonParser(context);
      parser.setHandler(this);
      parser.parse(responseBuffer.getContent(), "/json/shared_link");
      context.setValue("Success", "True");
      context.emitRow();
   }

   @Override
   public void setResults(ArrayList<PropertyBag> accounts) {
   }

   /**
    * Removes each output property whose name matches none of responseFields, ignoring case; URL
    * and download_count stay, while an id property would be removed.
    */
   @Override
   public void buildSuccessResponse(RequestContext requestContext) throws QueryException {
      boolean isKnownKey;
      for(String key : requestContext.getOutput().getPropertyNames()) {
         isKnownKey = false;
         String[] knownKeys = this.responseFields;
         int count = knownKeys.length;

         for(int index = 0; index < count; ++index) {
            String knownKey = knownKeys[index];
            if(StringUtils.equalsIgnoreCase(key, knownKey)) {
               isKnownKey = true;
               break;
            }
         }

         if(!isKnownKey) {
            requestContext.getOutput().removeProperty(key);
         }
      }

   }
}
