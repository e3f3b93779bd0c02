package lorlara.tresos.autosar2.parser.hooks;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AbstractParserOptions;

/**
 * Superclass for all Options that are available during reading and writing a
 * model.
 */
public abstract class AbstractOptions
{
   private ContentType m_contentType;
   /**
    * Parser options behind all the option getters; a null here makes them throw.
    */
   private AbstractParserOptions m_options;
   
   public AbstractOptions(AbstractParserOptions options, ContentType ct)
   {
      m_options = options;
      m_contentType = ct;
   }
  
   
   public AbstractParserOptions getOptions()
   {
      return m_options;
   }
   
   public final ContentType getContentType()
   {
      return m_contentType;
   }

   /**
    * Validation checks such as VALUE.verifyValue are skipped when this returns false.
    */
   public final boolean isValidationEnabled()
   {
      return m_options.isValidationEnabled();
   }

   public final DataModel getSchemaModel()
   {
      return m_options.getSchemaDataModel();
   }


   /**
    * All mappings created during reading or writing a file.
    * 
    * @return object to register mappings
    */
   public abstract IDestMapping getDestMapping();
}
