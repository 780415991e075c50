// Stand-in for the platform's parser extension; it adds no syntax.
package com.guidewire.pl.gosuc;

public class PlCustomParser {
}
