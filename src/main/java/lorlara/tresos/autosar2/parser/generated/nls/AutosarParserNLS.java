/*
 * Gives access to the parser's message texts. A static block registers the resource bundle when
 * the class loads. Each message key then gets an ID constant and a pair of accessors: one goes
 * through getLocalizedMessage and the NONLS variant goes through getMessage, with the same bundle,
 * class loader, key and argument array. The DUMMY overloads turn arguments into text without
 * looking up the bundle.
 */
package lorlara.tresos.autosar2.parser.generated.nls;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.ResourceHandler;

public class AutosarParserNLS 
	extends NLS 
{
   private static final String RESOURCE_BUNDLE = "AutosarParserNLS"; //$NON-NLS-1$
   
   static {
      // Runs once at class load, so the bundle is registered before any accessor below can run.
      ResourceHandler.registerResourceBundle(
         RESOURCE_BUNDLE,
         "lorlara.tresos.autosar2.parser.generated.resources.AutosarParserNLS",
         AutosarParserNLS.class.getClassLoader()
      );
   }

   /**
    * The ID constant equals the key string that the accessors pass, so callers can refer to the
    * message without formatting it.
    */
   public static final String ID_MSG_VALUE_MUST_MATCH_REGEX = "MSG_VALUE_MUST_MATCH_REGEX"; 
   /**
    * The regex is passed as the only entry in the argument array used to format the message.
    */
   public static final String MSG_VALUE_MUST_MATCH_REGEX(
      final String regex)
   {
      return getLocalizedMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "MSG_VALUE_MUST_MATCH_REGEX", //$NON-NLS-1$
         new Object[] { regex});
   }
   /**
    * Same bundle, key and arguments as the method above, but formatted through getMessage instead
    * of getLocalizedMessage.
    */
   public static final String NONLS_MSG_VALUE_MUST_MATCH_REGEX(
      final String regex)
   {
      return getMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "MSG_VALUE_MUST_MATCH_REGEX", //$NON-NLS-1$
         new Object[] { regex});
   }
   
   public static final String ID_TXT_PBV_USED_LABEL = "TXT_PBV_USED_LABEL"; 
   /**
    * These accessors take no parameters and pass an empty argument array.
    */
   public static final String TXT_PBV_USED_LABEL()
   {
      return getLocalizedMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "TXT_PBV_USED_LABEL", //$NON-NLS-1$
         new Object[] { });
   }
   public static final String NONLS_TXT_PBV_USED_LABEL()
   {
      return getMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "TXT_PBV_USED_LABEL", //$NON-NLS-1$
         new Object[] { });
   }
   
   public static final String ID_TXT_PBV_USED_TOOLTIP = "TXT_PBV_USED_TOOLTIP"; 
   public static final String TXT_PBV_USED_TOOLTIP()
   {
      return getLocalizedMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "TXT_PBV_USED_TOOLTIP", //$NON-NLS-1$
         new Object[] { });
   }
   public static final String NONLS_TXT_PBV_USED_TOOLTIP()
   {
      return getMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "TXT_PBV_USED_TOOLTIP", //$NON-NLS-1$
         new Object[] { });
   }
   
   public static final String ID_TXT_PBV_USED_ORIGIN = "TXT_PBV_USED_ORIGIN"; 
   public static final String TXT_PBV_USED_ORIGIN()
   {
      return getLocalizedMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "TXT_PBV_USED_ORIGIN", //$NON-NLS-1$
         new Object[] { });
   }
   public static final String NONLS_TXT_PBV_USED_ORIGIN()
   {
      return getMessage("AutosarParserNLS", AutosarParserNLS.class.getClassLoader(), "TXT_PBV_USED_ORIGIN", //$NON-NLS-1$
         new Object[] { });
   }
   
   /**
    * Returns arg.toString(), so a null argument throws NullPointerException.
    */
   public static final String DUMMY(Object arg)
   {
      return arg.toString();
   }
   
   /**
    * Joins the toString of each argument with ", ". For example, DUMMY("a", 1, true) gives "a, 1,
    * true", and no arguments give "". A null element throws NullPointerException.
    */
   public static final String DUMMY(Object...args)
   {
      StringBuffer result = new StringBuffer();
      if (args.length > 0)
      {
         result.append(args[0].toString());
         for(int i = 1; i < args.length;i++) 
         {
            result.append(", ");
            result.append(args[i].toString());
         }
      }
      return result.toString();
   }
   
}
