/*
 * Reader-side options that hold an AscReaderOptions and pass their flag queries on to it. The
 * content type is kept by the superclass.
 */
package lorlara.tresos.autosar2.parser.hooks;

import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

/**
 * Superclass for all options that are available while reading a model.
 */
public abstract class AbstractReaderOptions
	extends AbstractOptions
{
   protected AbstractReaderOptions(AscReaderOptions options, ContentType ct)
   {
      super(options, ct);
   }
  
   public AscReaderOptions getAscReaderOptions()
   {
      // The cast holds because the only constructor accepts just AscReaderOptions.
      return (AscReaderOptions)super.getOptions();
   }
   
   public boolean isMapOptionalAsList()
   {
	   // Passes false as the argument to getMapOptionalAsLists.
	   return getAscReaderOptions().getMapOptionalAsLists(false);
   }

   /**
    * Reading ImporterInfo attributes
    */
   public boolean isReadImporterInfoAttributes()
   {
	   return getAscReaderOptions().isReadImporterInfoAttributes();
   }

}
