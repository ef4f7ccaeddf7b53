/*
 * Builds a URL-encoded form body from name/value pairs, encoded with the given charset or with
 * HTTP.DEF_CONTENT_CHARSET when it is null.
 */
package http.form;

import entity.ContentType;
import entity.StringEntity;

import core.NameValuePair;

import java.nio.charset.Charset;

import protocol.HTTP;

import utils.URLEncodedUtils;

public class FormEntity  extends StringEntity
{
    public FormEntity(Iterable<? extends NameValuePair> parameters, Charset charset)
    {
        // The content type gets the charset argument as passed, so a null charset reaches it
        // unchanged rather than replaced by the default.
        super(URLEncodedUtils.format(parameters, charset != null ? charset : HTTP.DEF_CONTENT_CHARSET),
                ContentType.create("application/x-www-form-urlencoded",charset));
    }
}
