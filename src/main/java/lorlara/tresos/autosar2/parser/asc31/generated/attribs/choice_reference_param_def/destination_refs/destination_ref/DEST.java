package lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the XML attribute <b>DEST</b> (attribute definition).<br>
 * <p>
 * <table style="position:relative;float:right;" border="1"><caption>Attribute Customization</caption>
 * <tr><td><i>Customization target</i></td><td><i>Attribute</i></td></tr>
 * <tr><td>Hook: @Customized</td><td>PARAM-CONF-CONTAINER-DEF</td></tr>
 * </table>
 * For this purpose the following classes exist:
 * <ul>
 * <li>IXSDAttributeReader
 * </ul>
 */
@Customized
public class DEST implements IXSDAttributeReader
{
  /**
   * Constant that represents an <code>DEST</code> instance.<br>
   */
  public static final DEST INSTANCE = new DEST();

  /**
   * XML tag name.<br>
   */
  public final static String TAG = "DEST";

  /**
   * Defined attribute nod name.<br>
   */
  public final static String ATTR_NAME = "";

	/**
	 * Restriction for this attribute.<br>
	 */
	public static final Restriction RESTRICTION = new Restriction("PARAM-CONF-CONTAINER-DEF" , "", -1);

  /**
   * Collects DEST values through the hook using an empty attribute name, then drops any that fail
   * verifyValue.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF inst = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE;
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = inst.getValues(node, ATTR_NAME, restriction, options, status);

    if(!status.isOk())
      return null;
    if(cValues == null)
      return null;

    //now verify the values individually
    List<String> verifiedValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if(values != null)
    {
      for(String value : values)
      {
        //otherwise we don't want this value
        if(verifyValue(node, TAG, value, options, status))
          verifiedValues.add(value);

        // A rejected value may make the status fail; in that case the whole result is discarded
        // instead of returning partly verified values.
        if(!status.isOk())
          return null;
      }
    }
    // Replaces the values with only the accepted ones, so the array may end up empty.
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

    return cValues;
  }

  //value verifier method
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Skipping validation accepts any value, including ones that do not match the
    // PARAM-CONF-CONTAINER-DEF restriction.
    if(!options.isValidationEnabled()) return true;

    //get Restriction and verify
    if(!RESTRICTION.isValid(value))
    {
      //Value does not match its restriction.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  //
  // Interface implementations
  //

  //IXSDAttributeReader
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // parse the attribute if it has a non-empty value
    if("".equals(name) && value != null && !"".equals(value))
    {
      try
      {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      }
      catch(InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    return null;
  }
}
