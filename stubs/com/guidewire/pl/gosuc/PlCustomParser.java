// Stand-in for the platform's parser extension: no syntax to add here.
package com.guidewire.pl.gosuc;

public class PlCustomParser {
}
