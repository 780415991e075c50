package demo

class Greeter {
  static var NAME = "Greeter"
}
