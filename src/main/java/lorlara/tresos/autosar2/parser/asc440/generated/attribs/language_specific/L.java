package lorlara.tresos.autosar2.parser.asc440.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader for the language attribute "L". Values written out are checked against RESTRICTION, a
 * fixed list of upper-case codes plus FOR-ALL.
 */
public class L implements IXSDAttributeReader
{
    /**
     * Static instance of this class.
     */
    public static final L INSTANCE = new L();
    
    /**
     * Tag name.
     */
    public static final String TAG = "L";
    
    /**
     * Language restrictions.
     */
    public static final Restriction RESTRICTION = new Restriction("[AA   "
            + "AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   "
            + "BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   "
            + "DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   "
            + "FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   "
            + "HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   "
            + "IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   "
            + "KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   "
            + "MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   "
            + "NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   "
            + "QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   "
            + "SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   "
            + "SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   "
            + "TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   "
            + "VO   WO   XH   YO   ZH   ZU   ]", "", -1);
    
    public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status )
    {
        CommentedValues cValues = null;
        if ( cValues == null )
        {
            return cValues;
        }
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if ( values != null )
        {
            for ( String value : values )
            {
                if ( verifyValue( node, TAG, value, options, status ))
                {
                    verifiedValues.add( value );
                }
                if ( !status.isOk() )
                {
                    return null;
                }
            }
        }
        cValues.setValues( verifiedValues.toArray( new String[ verifiedValues.size() ] ) );
        return cValues;
    }
    
    /**
     * Verify value is valid.
     * 
     * @param node Data Model Node which owns the attribute.
     * @param attribName Name of the attribute.
     * @param value Value to be verified.
     * @param options Writer options.
     * @param status Object to gather current status.
     * @return TRUE if value is valid, otherwise FALSE.
     */
    public static boolean verifyValue( 
            INode node, 
            String attribName, 
            String value, 
            AbstractWriterOptions options, 
            OperationStatus status )
    {
        // With validation switched off, every value counts as valid and no status entry is added.
        if (!options.isValidationEnabled())
            return true;
        // The check uses the fixed code list above, so a code that is not listed fails even if it
        // is well formed.
        if (!RESTRICTION.isValid(value))
        {
            // The violation records the node, the attribute name and the full restriction text, so
            // the report shows both the rejected value and every allowed code.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                    node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
            // Returning false lets the caller drop this value. Whether the overall write stops is
            // decided by the caller's status.isOk() check.
            return false;
        }
        return true;
    }
    
    /*
     * IXSDAttributeReader methods
     */

    /**
     * Called after we have reached the end tag.
     * 
     * @param name XSD name of the attribute.
     * @param value Attribute value.
     * @param xmlNode XML node from the parser.
     * @param options Reader options.
     * @param status Generic status object.
     * @return always null.
     */
    @Override
    public Object endAttribute( String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status )
    {
        // Reading the attribute produces no data-model value, so an "L" attribute on input leaves
        // no trace in the model.
        return null;
    }
}
